package keyutils

/** The text as a database key: the characters a key may not hold ('.', '#', '$', '[', ']', '/') become '_'. */
fun String.toDatabaseKey(): String = replace(Regex("[.#$\\[\\]/]"), "_")
