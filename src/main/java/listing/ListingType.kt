package listing

/** Which manuals a manuals list shows. */
enum class ListingType { DEFAULT, SPECIAL, TRAINING_LINKS, FAVORITES, HISTORY, PURCHASES }
