/*
 * Shared Compose building blocks for the app's screens: image cards for trainings and brands, a
 * horizontal row of category cards, an error panel with a retry button, and a profile header.
 * CategoryList renders one TrainingCard per Category. On a tap it logs the click through the
 * logger from LocalAnalyticsLogger, then calls the caller's navigation callback. The cards follow
 * one pattern: a remote image on top, a thin divider, then a centred title passed through
 * Formatting.formatTitle. Sizes arrive as Float and become dp inside each composable.
 */
package app.ui2

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.image.RemoteImage
import app.locals.LocalAnalyticsLogger
import app.util.ActionButton
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Category
import display.isSmallScreen

object CommonComposables {

    /**
     * Draws a fixed card of width by height dp on the accent background, with the image filling
     * the vertical space the divider and title leave. Because clip comes after clickable in the
     * modifier chain, the click indication is drawn outside the rounded corners. BrandLogo clips
     * first.
     */
    @JvmStatic
    @Composable
    fun TrainingCard(bgUrl: String, trainingName: String, height: Float, width: Float,
                     unlimitedSize: Boolean, onClick: () -> Unit) {
        // The wrapper lambda is kept across recompositions and rebuilt only when the onClick
        // instance changes, so clickable gets the same callback object while onClick is unchanged.
        val onCardClick = remember(onClick) { { onClick() } }
        // The card's width and height are in dp.
        Column(
            modifier = Modifier
                .clickable(onClick = onCardClick)
                .size(width.dp, height.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(AppColors.accent, RectangleShape),
            horizontalAlignment = Alignment.CenterHorizontally) {
            // weight(1f) gives the image the Column height left after the divider and label are
            // measured, so a short card shrinks the image rather than the title.
            RemoteImage(
                modifier = Modifier.weight(1f),
                contentScale = ContentScale.Crop,
                contentDescription = trainingName,
                imageUrl = bgUrl,
                width = 256,
                height = 256,
                unlimitedSize = unlimitedSize,
            )
            Widgets.ThinDivider()
            Helpers.LabelText(
                Formatting.formatTitle(trainingName),
                Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                1,
                AppColors.textColor,
                TextAlign.Center,
                true,
            )
        }
    }

    /**
     * Shows a section title above a lazy row of TrainingCards, one per category in list order,
     * spaced 8 dp apart. An empty list still shows the title above an empty row. singleLine does
     * double duty: it turns off user scrolling of the row and sets each card image's
     * unlimitedSize.
     */
    @JvmStatic
    @Composable
    fun CategoryList(categories: List<Category>, cardHeight: Float, cardWidth: Float,
                     navigateTo: (Category) -> Unit, singleLine: Boolean) {
        val analytics = LocalAnalyticsLogger.current
        val listState = rememberLazyListState()
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Widgets.SectionTitle(stringResource(R.string.pikachu))
            val isScrolled = remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = listState,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                userScrollEnabled = !singleLine,
            ) {
                // Each card gets cardHeight as its height and cardWidth as its width.
                // singleLine also turns on unlimited image size.
                items(categories) { category ->
                    TrainingCard(category.imageUrl, category.name, cardHeight, cardWidth, singleLine) {
                        // The analytics event is sent before navigateTo is invoked, and both get
                        // the same Category for each tap.
                        analytics.logCategoryClick(category)
                        navigateTo(category)
                    }
                }
            }
        }
    }

    /**
     * Centres a title, the error text and a full-width Retry button in a column with 24 dp
     * horizontal padding. Retry calls onRetry directly, and the panel keeps no state. A null error
     * is printed by the string template as the word null.
     */
    @JvmStatic
    @Composable
    fun ErrorMessage(error: String?, onRetry: () -> Unit) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Headers.ErrorTitle("Load error")
            Helpers.LabelText(
                "Error: $error, please try again.",
                Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                text = "Retry",
                color = AppColors.accent,
                onClick = onRetry)
        }
    }

    /**
     * Unlike TrainingCard, this card fills the available width. Its image has a fixed height of
     * imageHeight dp, and the 8 dp padding is taken from inside that height. Because the clip
     * comes before clickable, the click indication stays inside the rounded corners.
     */
    @JvmStatic
    @Composable
    fun BrandLogo(logoUrl: String, brandName: String, imageHeight: Float, imageFillWidth: Boolean, onClick: () -> Unit) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .clickable(onClick = onClick)
                .background(AppColors.cardBackground, RectangleShape)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally)
        {
            RemoteImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(imageHeight.dp)
                    .padding(8.dp),
                contentDescription = brandName,
                imageUrl = logoUrl,
                width = 256,
                height = 256,
                unlimitedSize = imageFillWidth,
            )
            Widgets.ThinDivider()
            Helpers.LabelText(
                Formatting.formatTitle(brandName),
                Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                1,
                AppColors.textColor,
                TextAlign.Center,
                true,
            )
        }
    }

    /**
     * Lays out the avatar, the username with the coin count, and an optional badge in one row,
     * followed by an accent-coloured divider. It takes no callbacks. The gap between row and
     * divider is 8 dp when isSmallScreen reports a small screen and 12 dp otherwise.
     */
    @JvmStatic
    @Composable
    fun UserProfileHeader(
        isAnonymous: Boolean,
        username: String,
        coins: Int,
        avatar: Uri?,
        avatarSize: Float,
        hasAdRemoval: Boolean,
        hasMembership: Boolean
    )
    {
        val smallScreen = isSmallScreen(LocalConfiguration.current)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            verticalArrangement = Arrangement.spacedBy(if (smallScreen) 8.dp else 12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An anonymous user gets the fixed profile drawable, and avatar is never loaded.
                if (isAnonymous) {
                    Image(
                        painter = painterResource(R.drawable.profile_black_24dp),
                        contentDescription = stringResource(R.string.profile_header),
                        modifier = Modifier
                            .size(avatarSize.dp)
                            .clip(CircleShape)
                            .border(1.dp, AppColors.accent, CircleShape)
                            .background(AppColors.accent, RectangleShape)
                    )
                    // With the spacer after the if/else, the anonymous case leaves a 16 dp gap
                    // before the name, against 8 dp when a remote avatar is shown.
                    Spacer(Modifier.size(8.dp))
                } else {
                    RemoteImage(
                        modifier = Modifier
                            .size(avatarSize.dp)
                            .clip(CircleShape)
                            .border(1.dp, AppColors.accent, CircleShape)
                            .background(AppColors.accent, RectangleShape),
                        contentScale = ContentScale.Crop,
                        contentDescription = username,
                        imageUrl = avatar?.toString() ?: "",
                        width = 256,
                        height = 256,
                        unlimitedSize = true,
                    )
                }
                Spacer(Modifier.size(8.dp))
                // weight(1f) lets the name column take all the width the avatar and badge leave,
                // which pushes the badge to the row's end. The username is cut to one line.
                Column(modifier = Modifier.weight(1f)) {
                    Titles.TitleText(username, maxLines = 1, ellipsis = true)
                    Helpers.LabelText(stringResource(R.string.coins_count, coins))
                }
                // A badge appears if either flag is set. Membership takes precedence and shows the
                // verified icon, while ad removal alone shows the other drawable.
                if (hasAdRemoval || hasMembership) {
                    Image(
                        painter = painterResource(
                            if (hasMembership) R.drawable.verified_black_24dp else R.drawable.knight_aaa_bubble
                        ),
                        contentDescription = stringResource(R.string.verified_badge),
                        modifier = Modifier.size(25.dp)
                    )
                }
            }
            Widgets.ThinDivider(AppColors.accent)
        }
    }
}
