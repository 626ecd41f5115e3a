/*
 * Turns a whole number into English words by recursion. Numbers below twenty come from a table,
 * then tens, hundreds, thousands and millions. Each level names the quotient and spells out the
 * remainder only when it is not zero.
 */
package common;

/**
 * English words of a whole number, for amounts in words.
 */
public class NumberToWords {
    private static final String[] units = {"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] tens = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    /**
     * Expects number >= 0. For example, 2015001 gives "Two Million Fifteen Thousand One": the
     * millions part 2, then 15 thousands, then 1 are each named, and empty parts are dropped.
     */
    public String convertNumberToWords(int number) {
        if (number < 20) {
            return units[number];
        } else if (number < 100) {
            return tens[number / 10] + (number % 10 > 0 ? " " + units[number % 10] : "");
        } else if (number < 1000) {
            // For 215 this gives "Two Hundred" and then the remainder 15, "Two Hundred Fifteen";
            // no "and" is put between them.
            return units[number / 100] + " Hundred" + (number % 100 > 0 ? " " + convertNumberToWords(number % 100) : "");
        } else if (number < 1000000) {
            return convertNumberToWords(number / 1000) + " Thousand" + (number % 1000 > 0 ? " " + convertNumberToWords(number % 1000) : "");
        }
        return convertNumberToWords(number / 1000000) + " Million" + (number % 1000000 > 0 ? " " + convertNumberToWords(number % 1000000) : "");
    }
}
