/*
 * Draws one manual as a clickable rounded row: the thumbnail with an optional new badge, a centred
 * column of text lines, and a column of status icons. The caller decides the coupon, free and
 * discount flags. The card only uses them to choose which lines and icons appear and to compute
 * the shown price, and it reports a tap through onClick.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.image.RemoteImage
import app.util.formatDate
import app.util.getLanguageNameRes as languageNameRes
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import com.pelnelia.manualsapp.data.remote.database.catalog.types.ManualType
import java.util.Calendar

/**
 * imageHeight sets the height of the whole row as well as the image box, so the text column must
 * fit inside it.
 */
@Composable
fun ManualCard(
    modifier: Modifier = Modifier,
    adsEnabled: Boolean = true,
    unlimitedImageSize: Boolean,
    imageHeight: Dp,
    imageWidth: Dp,
    badgeSize: Dp,
    manual: Manual,
    title: String,
    isCoupon: Boolean,
    isFree: Boolean,
    isDiscounted: Boolean,
    onClick: () -> Unit
) {
    // clickable comes before clip in the chain, so its ripple is not clipped to the 8 dp rounded
    // corners that the later background gets.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(imageHeight)
            .clickable(onClick = { onClick() })
            .clip(RoundedCornerShape(8.dp))
            .background(CardBackground),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Image on the left side
        Box(
            modifier = Modifier.size(imageWidth, imageHeight),
            contentAlignment = Alignment.Center
        ) {
            // The image is requested at a fixed 480 by 800 whatever imageWidth and imageHeight
            // are. Crop then fills the box and cuts off the overflow.
            RemoteImage(
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                contentDescription = manual.name,
                imageUrl = manual.thumbnail,
                width = 480,
                height = 800,
                unlimitedSize = unlimitedImageSize
            )
            val updatedAt = manual.updatedAt
            val now = Calendar.getInstance()
            // Calendar.add clamps the day to the target month, so on 31 May the cutoff falls on 28
            // or 29 February at the current time of day.
            val threeMonthsAgo = Calendar.getInstance()
            threeMonthsAgo.add(Calendar.MONTH, -3)
            val updated = Calendar.getInstance()
            // updatedAt is read as epoch milliseconds. The test also requires the date to be no
            // later than now, so a manual dated after now shows no badge.
            updated.timeInMillis = updatedAt
            // Badge for manuals updated within the last three months
            if ((updated.after(threeMonthsAgo) || updated == threeMonthsAgo) &&
                (updated.before(now) || updated == now)
            ) {
                // Aligned TopEnd in the Box, the badge overlays the image's top corner.
                Icon(
                    painter = painterResource(R.drawable.ic_new),
                    contentDescription = "New manual.",
                    modifier = Modifier
                        .size(badgeSize)
                        .clip(CircleShape)
                        .background(AccentColor)
                        .align(Alignment.TopEnd),
                    tint = BadgeIconColor.copy(alpha = 1f)
                )
            }
        }
        // Column for text in the middle
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 4.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Long titles stop at three lines with an ellipsis.
            AccentText(
                title,
                maxLines = 3,
                color = AccentColor,
                emphasized = true
            )
            // Years of 1900 or less, including 0, leave the year line out.
            if (manual.year > 1900)
                AccentText(
                    manual.year.toString(),
                    color = AccentColor,
                    emphasized = true
                )
            Spacer(modifier = Modifier.height(4.dp))
            // manual.lan is turned into a string resource id for the language name, which then
            // fills the language format.
            InfoText(stringResource(R.string.language_format, stringResource(languageNameRes(manual.lan))))
            InfoText(stringResource(R.string.pages_format, manual.pages))
            // Free entitlements and special manuals both skip the price and discount lines.
            if (manual.type != ManualType.Special && !isFree) {
                if (manual.price < 1000) {
                    // The discount is 25 percent, truncated: a price of 999 becomes 749, with the
                    // .25 dropped by toInt(). Prices of 1000 or more show no price line at all.
                    val priceDiscount = manual.price.let { if (isDiscounted) (it * 0.75).toInt() else it }

                    // formatPrice shows the smaller of the two values. Without a discount both
                    // equal the full price; with a discount, 800 shows as 600 coins.
                    InfoText(
                        stringResource(
                            R.string.price_format,
                            formatPrice(manual.price, priceDiscount)
                        )
                    )
                    // The discount label appears only beside a shown price, so a discounted manual
                    // priced at 1000 or more shows neither.
                    if (isDiscounted) {
                        InfoText(
                            stringResource(R.string.discount),
                            color = AccentColor,
                            emphasized = true
                        )
                    }
                }
            }
            // The update date line is shown for every manual, whatever its type or flags.
            InfoText(stringResource(R.string.date_updated_format, formatDate(manual.updatedAt)))
            // Special manuals skip the price block above. Instead they show the free-reading line
            // unless discounted.
            if (manual.type == ManualType.Special) {
                if (!isDiscounted) {
                    InfoText(
                        stringResource(R.string.read_free_instruction),
                        modifier = Modifier
                            .padding(top = 8.dp),
                        emphasized = true
                    )
                }
            }
        }
        // Column of type and status icons on the right side
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The first match wins. Special comes before any name test, then Taller, Partes and
            // Usuario, ignoring case. A name holding both Partes and Usuario gets the parts icon.
            Icon(
                painter = painterResource(
                    if (manual.type == ManualType.Special) R.drawable.ic_special
                    else if (manual.name.contains("Taller", ignoreCase = true)) R.drawable.ic_home
                    else if (manual.name.contains("Partes", ignoreCase = true)) R.drawable.ic_parts
                    else if (manual.name.contains("Usuario", ignoreCase = true)) R.drawable.ic_user
                    else
                        R.drawable.ic_free
                ),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AccentColor
            )
            // The coupon and entitlement icons are independent, so a card may show both under the
            // type icon.
            if (isCoupon) {
                Icon(
                    painter = painterResource(R.drawable.ic_coupon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = AccentColor
                )
            }
            if (isFree) {
                Icon(
                    painter = painterResource(R.drawable.ic_entitlement),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = AccentColor
                )
            }
            // The weighted spacer takes the column's leftover height, keeping the icons at the top
            // of the card.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
