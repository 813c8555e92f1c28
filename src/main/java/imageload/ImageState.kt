package imageload

/** Where a remote image is: not asked for, without a URL, loading, shown, or recycled. */
sealed interface ImageState

data object IdleImageState : ImageState

data object EmptyImageState : ImageState

data object LoadingImageState : ImageState

data object BitmapReady : ImageState

data object BitmapRecycled : ImageState
