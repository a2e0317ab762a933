/*
 * Static text helpers with no shared state. istimalHarfBul maps one letter to a short key string,
 * with two separate mappings chosen by its boolean flag. byteToAutoUnicode turns a buffer of
 * single-byte codes into Unicode text: each code goes through singleByteToAutoUnicode, codes that
 * map to 0 are dropped, and a two-character prefix is inserted before some marks. toTurkce maps
 * single-byte letter codes to Unicode characters, turns some symbols and control codes into spaces
 * and passes other bytes through.
 */
package com.ralvinor.lugat;

public class textFuncs {

    /**
     * 'X' returns "X" in both modes before any other check, but lowercase 'x' gets no such special
     * case.
     */
    static String istimalHarfBul(char f,boolean aranacak) {
        if(f == 'X')
            return "X";
        if(aranacak) {
            switch (f) {
                case 'I':
                case 'ı':
                    return "I";
                case 'i':
                case 'İ':
                case 'Î':
                case 'î':
                    return "_i";
                case 'Û':
                case 'û':
                    return "U";
                case 'Ê':
                case 'ê':
                    return "E";
                case 'ç':
                case 'Ç':
                    return "_c";
                case 'ş':
                case 'Ş':
                    return "_s";
                case 'ö':
                case 'Ö':
                    return "_o";
                case 'Ü':
                case 'ü':
                    return "_u";
            }
            // The ranges leave out q, w and x, so 'q' returns "A" while 'r' returns "R"; digits
            // and letters outside the switch, such as ğ or â, also return "A".
            if((f>='a'&&f<='p')||(f>='r'&&f<='v')||(f>='y'&&f<='z')||
                    (f>='A'&&f<='P')||(f>='R'&&f<='V')||(f>='Y'&&f<='Z'))
                return ""+ Character.toUpperCase(f);
            else
                return "A";
        }
        else{
            // In this mode every i form gives "I" and the other marked letters lose their marks;
            // the full a–z range is kept, so 'q' gives "Q", while ğ or â still give "A".
            switch(f) {
                case 'I':
                case 'i':
                case 'Î':
                case 'î':
                case 'İ':
                case 'ı':
                    return "I";
                case 'Ü':
                case 'ü':
                    return "U";
                case 'Ö':
                case 'ö':
                    return "O";
                case 'ç':
                case 'Ç':
                    return "C";
                case 'ş':
                case 'Ş':
                    return "S";
             }
            if((f>='a'&&f<='z')||(f>='A'&&f<='Z'))
                return ""+ Character.toUpperCase(f);
            else
                return "A";
        }
    }

    // Tek baytlık kodları Unicode'a çevirir. Ayraçların önüne ve rakamdan hemen sonra gelen
    // noktalama işaretlerinin önüne ZWNJ + tatvil eklenir.
    static String byteToAutoUnicode(StringBuilder sb) {
        StringBuilder sb1 = new StringBuilder();
        // True only when the character just appended was in 0x660–0x669, the range that input
        // codes 189–198 produce.
        boolean rakamSonrasiFlag=false;
        String istenmeyenKarakter = "\u200c\u0640";
        for(int i=0;i<sb.length();i++)  {
            char c=singleByteToAutoUnicode(sb.charAt(i));
            // A code that maps to 0 is dropped without touching the flag, so a dropped code
            // between a digit and '.' does not stop the prefix.
            if(c!=0) {
                // This test uses the raw input codes 187, 188, 177 and 178, not the converted
                // character, so an ASCII '(' (40), which passes through unchanged, gets no prefix.
                if (sb.charAt(i) == 187 || sb.charAt(i) == 188 || sb.charAt(i) == 177 || sb.charAt(i) == 178)
                    sb1.append(istenmeyenKarakter);
                else if (rakamSonrasiFlag && (c == '.' || c == '/' || c == ':' || c == 0x60c || c == 0x61b || c == 0x61f)) {
                    sb1.append(istenmeyenKarakter);
                }
                // Recomputed after every kept character, so only the character directly after a
                // digit can get the prefix.
                rakamSonrasiFlag = c >= 0x660 && c <= 0x669;
                sb1.append(c);
            }
        }
        return sb1.toString();
    }

    /**
     * Callers pass chars, so any value above 255 reaches the default and returns 0; 'ş' (351), for
     * example, is dropped by byteToAutoUnicode.
     */
    static char singleByteToAutoUnicode(int c) {
            // Tab ve ASCII karakterler olduğu gibi kalır
            if (c == 9 || (c >= 32 && c < 129))
                return (char) c;
            switch (c) {
                case 10: case 13: //satırsonu
                    // CR and LF each become '\n', so a CR LF pair yields two line breaks.
                    return '\n';
                case 201 : return 0x640; // düz çizgi
                case 210 : return 0x64e;
                case 211 : return 0x650;
                case 212 : return 0x64f;
                case 213 : return 0x651;
                case 214 : return 0x652;
                case 215 : return 0x64c;
                case 216 : return 0x64b;
                case 217 : return 0x64d;
                case 218 : return 0x670;
                case 219 : return 0x6ea;
                case 220 : return 0x653;
                case 221 : return 0x654;
                case 222 : return 0x655;
                case 223 : return 0x6e8;
                case 224 : return 0x6eb;
                case 225 : return 0x6ec;
                case 226 : return 0x6e3;
                case 228 : return 0x69b;
                case 229 : return 0x6ed;
                case 230 : return 0x6dc;
                case 231 : return 0x6da;
                case 232 : return 0x6d8;
                case 233 : return 0x6d6;
                case 234 : return 0x6df;
                case 235 : return 0x6e2;
                case 236 : return 0x6d9;
                case 237 : return 0x6d7;
                case 238 : return 0x6e0;
                case 239 : return 0x6d4;
                case 240 : return 0x6db;

                case 250 : return 0x5b;
                case 251 : return 0x5d;
                case 130 : return 0x20;
                case 131 : return 0x627;
                case 132 : return 0x628;
                case 133 : return 0x62a;
                case 134 : return 0x62b;
                case 135 : return 0x62c;
                case 136 : return 0x62d;
                case 137 : return 0x62e;
                case 138 : return 0x62f;
                case 139 : return 0x630;
                case 140 : return 0x631;
                case 141 : return 0x632;
                case 142 : return 0x633;
                case 143 : return 0x634;
                case 144 : return 0x635;
                case 145 : return 0x636;
                case 146 : return 0x637;
                case 147 : return 0x638;
                case 148 : return 0x639;
                case 149 : return 0x63a;
                case 150 : return 0x641;
                case 151 : return 0x642;
                case 152 : return 0x643;
                case 153 : return 0x644;
                case 154 : return 0x645;
                case 155 : return 0x646;
                case 156 : return 0x647;
                case 157 : return 0x648;
                case 158 : return 0x649;
                case 159 : return 0x64a;
                case 160 : return 0x629;
                case 161 : return 0x626;
                case 162 : return 0x624;
                case 163 : return 0x621;
                case 164 : return 0x623;
                case 165 : return 0x622;
                case 166 : return 0x625;
                case 167 : return 0x686;
                case 168 : return 0x67e;
                case 169 : return 0x698;
                case 170 : return 0x6af;
                case 171 : return 0x6ad;
                case 172 : return 0x6a4;
                case 173 : return 0x66d;
                case 174 : return 0x6c0;
                case 175 : return 0x200c;
                case 176 : return 0x21;
                case 177 : return 0x29;
                case 178 : return 0x28;
                case 179 : return 0x2d;
                case 180 : return 0x2e;
                case 181 : return 0x3a;
                case 182 : return 0x60c;
                case 183 : return 0x61b;
                case 184 : return 0x61f;
                case 185 : return 0x22;
                case 186 : return 0x2f;
                case 187 : return 0xfd3e;
                case 188 : return 0xfd3f;
                // Codes 189 to 198 map in order onto 0x660 to 0x669, so 189+k gives 0x660+k, which
                // is what rakamSonrasiFlag tests for.
                case 189 : return 0x660;
                case 190 : return 0x661;
                case 191 : return 0x662;
                case 192 : return 0x663;
                case 193 : return 0x664;
                case 194 : return 0x665;
                case 195 : return 0x666;
                case 196 : return 0x667;
                case 197 : return 0x668;
                case 198 : return 0x669;
                // Unlisted codes, namely 0–8, 11, 12, 14–31, 129, 199, 200, 202–209, 227, 241–249
                // and 252 and up, return 0, which byteToAutoUnicode treats as "drop".
                default:
                    return 0;

            }

    }

    /**
     * Takes a signed byte, so only values 0–127 can match the listed cases; it is not connected to
     * the other converters in this class.
     */
    static char toTurkce(byte b)
    {

//      Programdaki tek baytlık Türkçe karakter kodlarının Unicode karşılığı
        switch (b) {
            case 1:    return (char)226; // â
            case 2:    return (char)194; // Â
            case 3:    return (char)251; // û
            case 4:    return (char)219; // Û
            case 7:    return (char)238; // î
            case 27:   return (char)224; // à
            case 8:    return (char)206; // Î
            case 25:   return (char)220; // Ü

            case 11:   return (char)234; // ê
            case 6:    return (char)212; // Ô
            case 5:    return (char)244; // ô
            case 28:   return (char)192; // À
            case 12:   return (char)202; // Ê

            case 24:   return (char)252; // ü
            case 22:   return (char)246; // ö
            case 23:   return (char)214; // Ö
            case 17:   return (char)199; // Ç
            case 16:   return (char)231; // ç
            case 20:   return (char)305; // ı
            case 21:   return (char)304; // İ
            case 18:   return (char)287; // ğ
            case 19:   return (char)286; // Ğ
            case 15:   return (char)350; // Ş
            case 14:   return (char)351; // ş

            // These symbols and control codes 29–31 all come back as a space (32), so none of them
            // survives as itself.
            case 37:   return (char) 32; // %
            case 38:   return (char) 32; // &
            case 60:   return (char) 32; // <
            case 62:   return (char) 32; // >
            case 124:  return (char) 32; // |

            case 29:   return (char) 32;
            case 30:   return (char) 32;
            case 31:   return (char) 32;

            // Any unlisted byte comes back as the same value; 'A' (65) stays 'A', and tab, LF and
            // CR also pass through.
            default: return (char) b;
        }

    }
}
