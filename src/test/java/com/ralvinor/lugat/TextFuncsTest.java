package com.ralvinor.lugat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextFuncsTest {
    private static final String ZWNJ_TATWEEL = "\u200c\u0640";

    @Test
    public void fileKeyOfEachLetterGroup() {
        String letters = "kKıIiİîÎçÇşŞöÖüÜûÛêÊqQwxXzZ";
        String[] keys = {"K", "K", "I", "I", "_i", "_i", "_i", "_i", "_c", "_c", "_s", "_s", "_o", "_o", "_u", "_u",
                "U", "U", "E", "E", "A", "A", "A", "A", "X", "Z", "Z"};
        for (int i = 0; i < letters.length(); i++)
            assertEquals("letter " + letters.charAt(i), keys[i], textFuncs.istimalHarfBul(letters.charAt(i), true));
    }

    @Test
    public void singleByteCodesBecomeUnicodeWithZwnjTatweelBeforeBracketsAndAfterDigits() {
        // kef elif te be, then an unlisted code (200) that is dropped
        assertEquals("كاتب", textFuncs.byteToAutoUnicode(new StringBuilder("\u0098\u0083\u0085\u0084\u00c8")));
        // a digit, a dropped code, '.': the digit flag survives the dropped code
        assertEquals("\u0661" + ZWNJ_TATWEEL + ".", textFuncs.byteToAutoUnicode(new StringBuilder("\u00be\u00c8\u00b4")));
        // '.' after a letter gets nothing; the ornate bracket always does, and 130 is a space
        assertEquals("ا. " + ZWNJ_TATWEEL + "\ufd3e", textFuncs.byteToAutoUnicode(new StringBuilder("\u0083\u00b4\u0082\u00bb")));
    }

    @Test
    public void turkishLetterCodes() {
        byte[] codes = {21, 20, 17, 16, 15, 14, 19, 18, 2, 1, 8, 7, 25, 24, 23, 22, 3, 37, 'K'};
        StringBuilder s = new StringBuilder();
        for (byte b : codes) s.append(textFuncs.toTurkce(b));
        assertEquals("İıÇçŞşĞğÂâÎîÜüÖöû K", s.toString());
    }
}
