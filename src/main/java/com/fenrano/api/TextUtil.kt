package com.fenrano.api

object TextUtil {
    /**
     * A lookbehind, so only the digits match and 尾号 stays put. A fifth digit is left joined:
     * 尾号12345 gives 尾号1 2 3 45.
     */
    private val TAIL_NUMBER = Regex("(?<=尾号)\\d{4}")

    fun nonNull(s: String?): String = s ?: ""

    /** Spaces out the four digits after 尾号 so speech reads them one by one: 尾号1234 → 尾号1 2 3 4. */
    fun formatTailNumber(s: String): String =
        TAIL_NUMBER.replace(s) { it.value.toList().joinToString(" ") }
}
