/*
 * Strips separators, rejects wrong lengths and strings of one repeated digit, then recomputes both
 * check digits with checkDigit and compares them with the last two digits. The second digit's
 * weights also cover the first check digit.
 */
package br.com.solvovia.ifood.mechanism;

/**
 * Checks Brazilian documents by their check digits: CPF (people, 11 digits) and CNPJ (companies,
 * 14 digits). Dots, dashes and slashes are ignored.
 */
public final class DocumentValidator {

    private DocumentValidator() {
    }

    public static boolean isValidCpf(String cpf) {
        String digits = digitsOf(cpf);
        // A string of one repeated digit, such as eleven zeros or eleven ones, passes the
        // check-digit arithmetic, so it is rejected first.
        if (digits == null || digits.length() != 11 || allSame(digits)) {
            return false;
        }
        return checkDigit(digits, 9, new int[]{10, 9, 8, 7, 6, 5, 4, 3, 2}) == digits.charAt(9) - '0'
                && checkDigit(digits, 10, new int[]{11, 10, 9, 8, 7, 6, 5, 4, 3, 2}) == digits.charAt(10) - '0';
    }

    public static boolean isValidCnpj(String cnpj) {
        String digits = digitsOf(cnpj);
        if (digits == null || digits.length() != 14 || allSame(digits)) {
            return false;
        }
        return checkDigit(digits, 12, new int[]{5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2}) == digits.charAt(12) - '0'
                && checkDigit(digits, 13, new int[]{6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2}) == digits.charAt(13) - '0';
    }

    private static String digitsOf(String document) {
        // Removes only dots, dashes, slashes and whitespace. Any other non-digit stays and makes
        // checkDigit return -1, which never matches a digit.
        return document == null ? null : document.replaceAll("[.\\-/\\s]", "");
    }

    private static boolean allSame(String digits) {
        return digits.replace(String.valueOf(digits.charAt(0)), "").isEmpty();
    }

    /**
     * The check digit for the first count digits: their weighted sum modulo 11; a remainder below
     * 2 gives 0, otherwise 11 minus it. -1 if a character is not a digit.
     */
    private static int checkDigit(String digits, int count, int[] weights) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            char c = digits.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            // Example: digits 1 to 9 with the CPF weights 10 to 2 sum to 210; 210 % 11 is 1, which
            // is below 2, so the digit is 0. A sum of 255 leaves 2 and gives 9.
            sum += (c - '0') * weights[i];
        }
        int remainder = sum % 11;
        return remainder < 2 ? 0 : 11 - remainder;
    }
}
