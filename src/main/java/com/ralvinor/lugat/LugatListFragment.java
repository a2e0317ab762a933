/*
 * Shows one letter's dictionary as a searchable list. The letter's file is read from assets into
 * the byte buffer buff, each '#'-headed word becomes a list item, and the edit box text drives a
 * prefix search that checks and scrolls to the closest item. Typing, the letter buttons and
 * kelimeManaGoster search through lugatAramaYapInner, which builds accent-variant keys, and
 * lugatSearch, which scans the adapter; the file is reloaded when the key's first letter differs
 * from the list's. Choosing a row reads its whole entry from buff through the shared cursor
 * p_indx, splits it, and hands the parts to the host activity through LugatCommunicator.
 * listedeManalariBul stores short meanings for a run of rows, which the adapter shows in bold
 * under those rows.
 */
package com.ralvinor.lugat;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class LugatListFragment extends ListFragment implements View.OnClickListener {

    private FragmentActivity fragmentActivity;
    /**
     * Raw bytes of the current letter's file. Entries start with '#', and list row i is the entry
     * after the (i+1)-th '#' byte. It is null until the first load.
     */
    private byte[] buff;
    private EditText ed;
    private ArrayAdapter<String> lv_adapt;
    /**
     * Read cursor into buff, shared by byteCek, wordCek and manayiCek. manayiBul or
     * ilkManaIndxBul2 must place it before a read starts.
     */
    private int p_indx;
    /**
     * Set by every lugatSearch: true for a full match of the key, false when only the longest
     * partial match was returned. Read it right after the search that set it.
     */
    private boolean lugatTamBulundu;
    private LugatCommunicator comm;
    private boolean editTextChange = true;
    /**
     * Shortened meanings for rows listeManalariBasIndx up to, but not including,
     * listeManalariSonIndx. The adapter shows them under those rows.
     */
    private List<String> listeManalari = null;
    private int listeManalariBasIndx = -1;
    private int listeManalariSonIndx = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * ListFragment finds its list by the id android.R.id.list, so this layout must hold a ListView
     * with that id for getListView to work.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.lugat_fragment_list_view, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fragmentActivity = getActivity();

        ed = view.findViewById(R.id.ed_lugatListFragment);
        //noinspection NullableProblems
        ed.addTextChangedListener(new TextWatcher() {

            // Runs for typing, letter buttons and every setText. itemClicked clears editTextChange
            // so that its own setText skips the search and does not move the list's selection;
            // only then is the cursor put at the end. The flag is set again on every pass.
            public void afterTextChanged(Editable edtbl) {
                String s = edtbl.toString();
                s = s.trim().toUpperCase(new Locale("TR"));
                // trim drops a trailing space, so one is put back. A key such as 'KAL ' then
                // matches only items that have a space after KAL, which lets multi-word entries be
                // reached.
                if (edtbl.toString().endsWith(" ")) s = s + " ";
                // Whitespace-only input is cleared before any search.
                if (s.trim().isEmpty()) {
                    edtbl.clear();
                    return;
                }
                if (editTextChange) {
                    // getCount is checked first so lv_adapt is not read before any adapter exists.
                    // First letters are compared after takkeToNormal, so typing A over a list that
                    // starts with Â keeps the loaded file.
                    if (getListView().getCount() == 0 || takkeToNormal(Objects.requireNonNull(lv_adapt.getItem(0)).charAt(0)) != takkeToNormal(s.trim().charAt(0)))
                        lugatlariYukle(s.trim().charAt(0));
                    int selection = lugatAramaYapInner(0, s, false, false);
                    getListView().setItemChecked(selection, true);
                    getListView().setSelection(selection);
                }
                if (!editTextChange) ed.setSelection(edtbl.length());
                editTextChange = true;
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // The host activity must implement LugatCommunicator, otherwise this cast throws
        // ClassCastException.
        comm = (LugatCommunicator) getActivity();
        ed.setOnClickListener(view1 -> {
            comm.focusChanged(true);
        });
        // The keyboard is requested only when the box really took focus, and getSystemService may
        // return null.
        if (ed.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.showSoftInput(ed, InputMethodManager.SHOW_IMPLICIT);
        }

        getListView().setOnItemClickListener((arg0, arg1, pos, id) -> {
            itemClicked(pos);
        });
        // Single choice mode lets setItemChecked and getCheckedItemPosition, which the navigation
        // methods use, keep exactly one checked row.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setTextFilterEnabled(true);
        getListView().setItemsCanFocus(true);

        // onClick reads each of these buttons' tags as a character code and inserts that character
        // at the cursor.
        Button bt_Item = view.findViewById(R.id.buttonTurkceHarfa2);
        bt_Item.setOnClickListener(this);
        bt_Item = view.findViewById(R.id.buttonTurkceHarfg2);
        bt_Item.setOnClickListener(this);
        bt_Item = view.findViewById(R.id.buttonTurkceHarfc2);
        bt_Item.setOnClickListener(this);
        bt_Item = view.findViewById(R.id.buttonTurkceHarfs2);
        bt_Item.setOnClickListener(this);
        bt_Item = view.findViewById(R.id.buttonTurkceHarfo2);
        bt_Item.setOnClickListener(this);
        bt_Item = view.findViewById(R.id.buttonTurkceHarfu2);
        bt_Item.setOnClickListener(this);
        bt_Item = view.findViewById(R.id.buttonTurkceHarfi12);
        bt_Item.setOnClickListener(this);
        bt_Item = view.findViewById(R.id.buttonTurkceHarfi22);
        bt_Item.setOnClickListener(this);
        bt_Item = view.findViewById(R.id.buttonTurkceHarfi32);
        bt_Item.setOnClickListener(this);

        view.findViewById(R.id.btn_LugatTemizle).setOnClickListener(this);

    }

    /**
     * Needs a loaded buff. It reads the entry at this row, sends its parts to the activity, then
     * shows the word in lowercase with the watcher's search turned off.
     */
    private void itemClicked(int index) {
        if (buff == null) return;
        String itemSeciliyor = manayiBul(index);
        editTextChange = false;
        ed.setText(manayiBolerekYaz2(itemSeciliyor).toLowerCase(new Locale("TR")));
    }

    /**
     * Splits an entry at the first ':' and at the first tab after it. Example: 'OLSUN:adj.\t1.
     * KALİTE' gives OLSUN, adj. and '1. KALİTE'. With no such tab, attr is empty and the meaning
     * is everything after the colon. The entry must contain ':'.
     */
    private String manayiBolerekYaz2(String mana) {
        int kolon1 = mana.indexOf(':');
        int kolon2 = mana.indexOf('\t', kolon1);

        String kelime, attr, anlam;

        kelime = mana.substring(0, kolon1);
        if (kolon2 > 0) {
            attr = mana.substring(kolon1 + 1, kolon2);
            anlam = mana.substring(kolon2 + 1);
        } else {
            anlam = mana.substring(kolon1 + 1);
            attr = "";
        }
        comm.lugatSecildi(kelime, attr, anlam, true);
        return kelime;
    }

    /**
     * Moves p_indx past the (indx+1)-th '#' so the cursor sits on the first byte of entry indx,
     * then reads that entry. For indx 0 it stops right after the first '#'.
     */
    private String manayiBul(int indx) {

        p_indx = 0;
        int manaIndx = 0;
        while (p_indx < buff.length && manaIndx <= indx) {
            if (buff[p_indx++] == '#') manaIndx++;
        }
        return manayiCek();
    }

    /**
     * Joins tokens until one starts with '#' (the next entry's header) or the buffer ends.
     * Example: after the first '#' of 'AB:x\tmean\n#CD', the tokens 'AB:x\t' and 'mean\n' give
     * 'AB:x\tmean\n', and the '#CD' token is consumed and dropped.
     */
    private String manayiCek() {
        StringBuilder cekilenMana = new StringBuilder();
        String okunan = wordCek();
        while (!okunan.startsWith("#")) {
            cekilenMana.append(okunan);
            okunan = wordCek();
        }
        return cekilenMana.toString();
    }

    /**
     * Returns 0 past the end. wordCek treats this like a 0 byte and turns it into the '#' end
     * marker.
     */
    private byte byteCek() {
        byte c = 0;
        if (p_indx < buff.length)
            c = buff[p_indx++];
        return c;
    }

    /**
     * Reads one token. It is either a run of non-negative bytes converted one by one by
     * textFuncs.toTurkce, or a run of high-bit bytes collected as 128..255 chars and converted
     * together. The whitespace byte that ends the run is kept at the token's end.
     */
    private String wordCek() {
        String txt;
        StringBuilder txt2;
        int b = byteCek();
        if (b == 0) return "#";
        txt2 = new StringBuilder();
        if (b >= 0) {
            // A 0 byte ends the run without being kept.
            while (b != 0 && b != 32 && b != 10 && b != 9) {
                txt2.append(textFuncs.toTurkce((byte) b));
                b = byteCek();
            }
            if (b == 10) {
                txt2.append("\n");
            }
            if (b == 32) {
                txt2.append(" ");
            }
            if (b == 9) {
                txt2.append("\t");
            }
            txt = txt2.toString();
        } else {
            // Each negative byte is lifted into 128..255 by adding 256. The listed negative values
            // end the run: -126 then yields a space, and the others are not kept.
            while (b < 0 && b != -126 && b != -52 && b != -53 && b != -56 && b != -57) {
                b += 256;
                txt2.append((char) b);
                b = byteCek();
            }
            if (b == 10) {
                txt2.append("\n");
            }
            if (b == 9) {
                txt2.append("\t");
            }
            if (b == 32 || b == -126) {
                txt2.append(" ");
            }
            // Any other ASCII byte is left to start the next token.
            if (b > 0 && b != 9 && b != 10 && b != 32) p_indx--;
            txt = textFuncs.byteToAutoUnicode(txt2);
        }
        return txt;
    }

    /**
     * Uppercases with toUpper3, so a dotted i becomes İ and circumflexed vowels fold to plain
     * capitals. Example: 'kâr' gives 'KAR'.
     */
    private String toUpperString(String s) {
        StringBuilder a = new StringBuilder();
        for (int g = 0; g < s.length(); g++) {
            a.append(toUpper3(s.charAt(g)));
        }
        return a.toString();
    }

    private char toUpper3(char a) {
        switch (a) {
            case 'i':
            case 'İ': //special char
            case 'î':
            case 'Î':
                a = 'İ';
                break;
            case 'ı':
            case 'I':
                a = 'I';
                break;
            case 'â':
            case 'Â':
                a = 'A';
                break;
            case 'ê':
            case 'Ê':
                a = 'E';
                break;
            case 'ö':
            case 'Ö':
            case 'ô':
            case 'Ô':
                a = 'Ö';
                break;
            case 'ü':
            case 'Ü':
            case 'û':
            case 'Û':
                a = 'Ü';
                break;
            case 'ç':
            case 'Ç':
                a = 'Ç';
                break;
            case 'ğ':
            case 'Ğ':
                a = 'Ğ';
                break;
            case 'Ş':
            case 'ş':
                a = 'Ş';
                break;
            default:
                a = Character.toUpperCase(a);
        }
        return a;
    }

    /**
     * Works like takkeToUpper2 except that 'A' maps to 0xC0, which gives the third key its own A
     * variant.
     */
    private char takkeToUpper3(char k) {
        char c;
        switch (k) {
            case 'A':
                c = 0xC0;// 'À';
                break;
            default:
                c = takkeToUpper2(k);
        }
        return c;
    }


    /**
     * Builds three parallel keys of equal length. The first is the key uppercased with
     * circumflexes folded. When aksansiz is false, the other two hold the alternative forms from
     * takkeToUpper2 and takkeToUpper3; otherwise all three are the same. '-' is always removed,
     * apostrophes only when aksansiz. A key left empty matches the first item from bas.
     */
    private int lugatAramaYapInner(int bas, String aranan0, boolean aksansiz, boolean tamMi) {
        String aranan = toUpperString(aranan0);
        StringBuilder aranan2 = new StringBuilder();
        StringBuilder aranan3 = new StringBuilder();
        StringBuilder aranan4 = new StringBuilder();

        int len = 0;
        for (int g = 0; g < aranan.length(); g++) {
            // len counts only the kept characters, so it equals each key's length. Example: 'o-ba'
            // with aksansiz false gives OBA, ÔBÂ, and ÔB followed by 0xC0.
            if ((aranan.charAt(g) != '\'' || !aksansiz) && aranan.charAt(g) != '-') {
                aranan2.append(aranan.charAt(g));
                if (!aksansiz) {
                    aranan3.append(takkeToUpper2(aranan.charAt(g)));
                    aranan4.append(takkeToUpper3(aranan.charAt(g)));
                } else {
                    aranan3.append(aranan.charAt(g));
                    aranan4.append(aranan.charAt(g));
                }
                len++;
            }
        }

        return lugatSearch(bas, len, aranan2, aranan3, aranan4, aksansiz, tamMi);
    }

    /**
     * Scans rows from bas and returns the first one whose start matches all len key characters,
     * where each position may equal any of the three keys. Otherwise it returns the first row with
     * the longest partial match seen before the scan stops, or 0 if no row matched even one
     * character.
     */
    private int lugatSearch(int bas, int len, StringBuilder aranan2, StringBuilder aranan3, StringBuilder aranan4, boolean aksansiz, boolean tamMi) {
        int k, j, en, indx, x;
        String liste;
        indx = 0;

        // A leading space is dropped from all three keys together, so they stay aligned and len
        // stays right.
        if (aranan2.length() > 0 && aranan2.charAt(0) == ' ') {
            aranan2.delete(0, 1);
            aranan3.delete(0, 1);
            aranan4.delete(0, 1);
            len--;
        }
        int count = lv_adapt.getCount();

        boolean bulundu = false;
        for (x = bas, en = 0; !bulundu && x < count; x++) {
            liste = lv_adapt.getItem(x);
            //noinspection ConstantConditions
            for (k = 0, j = 0; k < len && k + j < liste.length() && (liste.charAt(k + j) == aranan2.charAt(k) || liste.charAt(k + j) == aranan3.charAt(k) || liste.charAt(k + j) == aranan4.charAt(k)); k++) {
                if (k + j < liste.length() - 1 && (liste.charAt(k + j + 1) == '-' || (liste.charAt(k + j + 1) == '\'' && !aksansiz))) j++;
            }
            // When tamMi is set, the row must also be at least len + j characters long.
            if (k == len) {
                if (!tamMi || liste.length() >= len + j) {
                    indx = x;
                    bulundu = true;
                }
            } else {
                // Example: key KARA over rows KAL and KALE gives k = 2 for both. KAL is kept as
                // best, and KALE, being equal, does not stop the scan. A match shorter than the
                // best ends the scan, unless tamMi and aksansiz are both true.
                if (k > en) {
                    en = k;
                    indx = x;
                } else if (tamMi && aksansiz) ;
                else if (k < en) break;
            }
        }
        lugatTamBulundu = bulundu;
        return indx;
    }

    //Metin dosyasındaki '#' ile başlayan başlıklardan kelimeleri çeker
    private List<String> kelimeCek() {
        List<String> kelimeler = new ArrayList<>();
        if (buff == null) return kelimeler;
        StringBuilder buff2;
        int j = 0;
        while (j < buff.length) {
            // Each '#' yields one item, in file order, which keeps list rows in step with the '#'
            // counting in manayiBul. The word runs up to ':'.
            if (buff[j] == '#') {
                j++;
                buff2 = new StringBuilder();
                while (j < buff.length && buff[j] != ':') {
                    buff2.append(textFuncs.toTurkce(buff[j++]));
                }
                // Skips the ':' and one more byte. When the byte there has its high bit set, the
                // bytes up to the next tab are converted and added after three spaces.
                j = j + 2;
                if (buff[j] < 0) {
                    StringBuilder buff3 = new StringBuilder();
                    while (j < buff.length && buff[j] != 9) {
                        buff3.append((char) (buff[j] + 256));
                        j++;
                    }
                    buff2.append("   ");
                    buff2.append(textFuncs.byteToAutoUnicode(buff3));
                }
                kelimeler.add(buff2.toString());
            }
            j++;
        }
        return kelimeler;
    }

    /**
     * Loads the whole asset for this letter into buff, sized by available(). A short read shows a
     * toast. An IOException is only logged, and buff keeps its earlier contents.
     */
    private void lugatDosyasiAc(char harf) {
        AssetManager assetManager = fragmentActivity.getAssets();
        try {
            String lugatAdi = "yeni_lugat/lugatMetin" + textFuncs.istimalHarfBul(harf, true) + ".lgd";
            InputStream ims = assetManager.open(lugatAdi);
            buff = new byte[ims.available()];
            int c = ims.read(buff, 0, buff.length);
            if (c < buff.length) {
                Toast.makeText(fragmentActivity, "Dosya yok", Toast.LENGTH_SHORT).show();
            }
            ims.close();
        } catch (IOException e) {
            Log.d(getString(R.string.app_name), Objects.requireNonNull(e.getMessage()));
        }
    }

    @Override
    public void onClick(@NotNull View view) {
        // Setting empty text runs the watcher, which clears the box and returns without searching.
        if (view.getId() == R.id.btn_LugatTemizle) {
            ed.setText("");
            return;
        }

        // The tag must be an integer string. The selection may run backwards, hence min and max.
        // The replace also fires the text watcher; the cursor then goes after the new letter.
        char c = (char) Integer.parseInt(view.getTag().toString());
        int cursorLocationMin = ed.getSelectionStart();
        int cursorLocationMax = ed.getSelectionEnd();
        Editable editable = ed.getText();
        editable.replace(Math.min(cursorLocationMin, cursorLocationMax), Math.max(cursorLocationMin, cursorLocationMax), String.valueOf(c), 0, 1);
        ed.setSelection(Math.min(cursorLocationMin, cursorLocationMax) + 1);
        if (getListView().getCount() == 0 || (getListView().getCount() > 0 && Objects.requireNonNull(lv_adapt.getItem(0)).charAt(0) != ed.getText().charAt(0)))
            lugatlariYukle(ed.getText().charAt(0));
        // The search runs again on the edited text and scrolls to its result without checking it.
        int selection = lugatAramaYapInner(0, ed.getText().toString(), false, false);
        getListView().setSelection(selection);
    }

    /**
     * Re-applies the checked row and scrolls it into view.
     */
    void listeKelimeSec() {
        int itemIndex = getListView().getCheckedItemPosition();
        getListView().setItemChecked(itemIndex, true);
        getListView().setSelection(itemIndex);
    }

    /**
     * Does nothing at the first row, or when no row is checked, because getCheckedItemPosition
     * then gives -1.
     */
    void oncekiManaGoster() {
        int liste_indx = getListView().getCheckedItemPosition();
        if (liste_indx > 0) {
            liste_indx--;
            getListView().setItemChecked(liste_indx, true);
            getListView().setSelection(liste_indx);
            itemClicked(liste_indx);
        }
    }

    /**
     * Does nothing at the last row. When no row is checked, getCheckedItemPosition gives -1, so
     * the first row is shown.
     */
    void sonrakiManaGoster() {
        int liste_indx = getListView().getCheckedItemPosition();
        if (liste_indx < getListView().getCount() - 1) {
            liste_indx++;
            getListView().setItemChecked(liste_indx, true);
            getListView().setSelection(liste_indx);
            itemClicked(liste_indx);
        }
    }

    /**
     * Normalizes the word with Turkish uppercase and no apostrophes, then searches and opens the
     * best row through itemClicked, which replaces the box text with that row's word. Blank input
     * does nothing.
     */
    void kelimeManaGoster(String kelime) {
        kelime = kelime.trim().toUpperCase(new Locale("TR"));
        if (kelime.isEmpty()) return;
        kelime = kelime.replaceAll("'", "");
        // setText also runs the watcher's search, and the search below repeats it.
        ed.setText(kelime);
        if (getListView().getCount() == 0 || (getListView().getCount() > 0 && Objects.requireNonNull(lv_adapt.getItem(0)).charAt(0) != kelime.trim().charAt(0)))
            lugatlariYukle(kelime.trim().charAt(0));
        int selection = lugatAramaYapInner(0, kelime, false, false);
        getListView().setItemChecked(selection, true);
        getListView().setSelection(selection);
        itemClicked(selection);
    }

    /**
     * Tries a full match with accent variants first, then a full match with aksansiz set. On
     * success it collects meanings from the matched row and scrolls to it. It returns false when
     * neither search finds a full match.
     */
    private boolean lugatManayiArastirSub(String aranan) {
        int selection;
        selection = lugatAramaYapInner(0, aranan, false, true);
        if (lugatTamBulundu) {
            lugatAramaYapInner(selection + 1, aranan, false, true);
            listedeManalariBul(selection, aranan, true);
            getListView().setSelection(selection);
            return true;
        } else {
            selection = lugatAramaYapInner(0, aranan, true, true);
            if (lugatTamBulundu) {
                lugatAramaYapInner(selection + 1, aranan, true, true);
                listedeManalariBul(selection, aranan, false);
                getListView().setSelection(selection);
            } else return false;
            return true;
        }
    }

    /**
     * The text must be non-empty after trim, since its first letter picks the file to load.
     */
    private void lugatManayiArastir(String aranan) {
        lugatlariYukle(aranan.trim().charAt(0));
        int indx;
        if (aranan.contains("-")) {
            StringBuilder s = new StringBuilder(aranan);
            // Each '-' is deleted, and the search goes on from one past its position.
            for (indx = s.indexOf("-"); indx >= 0; indx = s.indexOf("-", indx + 1)) {
                s.deleteCharAt(indx);
            }
            aranan = s.toString();
        }
        // A key with spaces is first tried cut to three characters past the last space, so 'ABC
        // DEFGH' becomes 'ABC DEF', and then tried without the last word.
        if (aranan.contains(" ")) {
            aranan = aranan.substring(0, Math.min(aranan.lastIndexOf(' ') + 4, aranan.length()));
            if (lugatManayiArastirSub(aranan)) return;

            aranan = aranan.substring(0, aranan.lastIndexOf(' '));
            indx = aranan.indexOf('-');
            if (indx >= aranan.length() - 3)
                aranan = aranan.substring(0, indx);

        }
        // With no full match, falls back to the prefix search. If the found row is longer than 3
        // characters, it collects meanings keyed by that row's own text.
        if (!lugatManayiArastirSub(aranan)) {
            int selection;
            selection = lugatAramaYapInner(0, aranan, false, false);

            String s = lv_adapt.getItem(selection);
            //noinspection ConstantConditions
            if (s != null && s.length() > 3)
                listedeManalariBul(selection, s, true);
            getListView().setSelection(selection);
        }
    }

    /**
     * Positions p_indx the same way manayiBul does, but reads nothing: the cursor ends just after
     * the '#' of entry indx.
     */
    private void ilkManaIndxBul2(int indx) {
        int manaIndx = 0;
        p_indx = 0;
        while (p_indx < buff.length && manaIndx <= indx) {
            if (buff[p_indx++] == '#') manaIndx++;
        }
    }

    /**
     * Collects shortened meanings for row basIndx, and goes on while a full match of aranan exists
     * at or after the next index. The entries read are the consecutive ones that follow basIndx in
     * buff. It also sets the row range the adapter shows.
     */
    private void listedeManalariBul(int basIndx, String aranan, boolean aksansiz) {
        if (buff == null)
            lugatDosyasiAc(textFuncs.istimalHarfBul(aranan.charAt(0), true).charAt(0));

        listeManalariBasIndx = basIndx;
        listeManalari = new ArrayList<>();
        ilkManaIndxBul2(basIndx);

        //#OLSUN:adj.	1.	KALİTE.br./yoksul   <- bölmek
        //üç nokta olmalı
        int indx;
        // Moves the cursor to the byte after the next tab before reading the meaning.
        while (p_indx < buff.length && buff[p_indx] != 9) //9-tab
            p_indx++;
        p_indx++;
        String s = manayiCek().trim();
        // Meanings over 100 characters are cut at the first space from index 100 and marked with '
        // ...'. Example: 130 characters with that space at 104 keep the first 104 plus ' ...'.
        if (s.length() > 100) {
            indx = s.indexOf(' ', 100);
            if (indx > 0)
                s = s.substring(0, indx) + " ...";
        }
        listeManalari.add(s); //ilk mana ekleniyor
        basIndx++;//ilk mana için gereksiz sorguyu engelle
        lugatAramaYapInner(basIndx, aranan, aksansiz, true);//ikinci mana başlangıcı bulmak için
        while (basIndx < lv_adapt.getCount() && lugatTamBulundu) {
            while (p_indx < buff.length && buff[p_indx] != 9) //9-tab
                p_indx++;
            p_indx++;
            s = manayiCek().trim();
            if (s.length() > 100) {
                indx = s.indexOf(' ', 100);
                if (indx > 0)
                    s = s.substring(0, indx) + " ...";
            }
            listeManalari.add(s); //diğer mana ekleniyor
            basIndx++;
            lugatAramaYapInner(basIndx, aranan, aksansiz, true);//diğer manalar için
        }
        // This end is exclusive: start 5 with 3 meanings gives 8, so rows 5, 6 and 7 show
        // meanings.
        listeManalariSonIndx = listeManalariBasIndx + listeManalari.size();
    }

    /**
     * Maps the listed accented capitals to plain ones. The watcher uses it to compare first
     * letters, so an accented initial does not force a reload.
     */
    private char takkeToNormal(char harf) {
        char a;
        switch (harf) {
            case 'Â':
            case 'À':
            case 'Ā':
                a = 'A';
                break;
            case 'Ê':
                a = 'E';
                break;
            case 'Ô':
                a = 'O';
                break;
            case 'Û':
                a = 'U';
                break;
            case 'Ğ':
                a = 'G';
                break;
            case 'Î':
                a = 'İ';
                break;
            default:
                a = harf;
        }
        return a;
    }

    private char takkeToUpper2(char l) {
        char c;
        switch (l) {
            case 'A':
                c = 'Â';
                break;
            case 'E':
                c = 'Ê';
                break;
            case 'G':
                c = 'Ğ';
                break;
            case 'I':
            case 'İ':
                c = 'Î';
                break;
            case 'O':
                c = 'Ô';
                break;
            case 'U':
                c = 'Û';
                break;
            case 'Â':
                c = 'A';
                break;
            case 'Ê':
                c = 'E';
                break;
            case 'Î':
                c = 'İ';
                break;
            case 'Ô':
                c = 'O';
                break;
            case 'Û':
                c = 'U';
                break;
            case 'Ğ':
                c = 'G';
                break;
            default:
                c = l;
        }
        return c;
    }

    @SuppressWarnings("ClassNameDiffersFromFileName")
    static class ViewHolder {
        TextView textViewLugatListeKelime;
        TextView textViewLugatListeMana;
    }

    private class MyArrayAdapter extends ArrayAdapter<String> {
        public MyArrayAdapter(FragmentActivity fragmentActivity, int simpleListItemActivated1, List<String> kelimeler) {
            super(fragmentActivity, simpleListItemActivated1, kelimeler);
        }

        @NotNull
        @Override
        public View getView(int position, View convertView, @NotNull ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.lugat_liste_back_item, parent, false);
                holder = new ViewHolder();
                //Find all views and store them to the view holder
                holder.textViewLugatListeKelime = convertView.findViewById(R.id.textViewLugatListeKelime);
                holder.textViewLugatListeMana = convertView.findViewById(R.id.textViewLugatListeMana);
                convertView.setTag(holder);
            } else {
                //We've just avoided calling findViewById() on resource everytime
                //Just use the viewHolder
                holder = (ViewHolder) convertView.getTag();
            }

            // Set the data from the data set
            holder.textViewLugatListeKelime.setText(getItem(position));
            // Rows inside the meanings range show their meaning with a bold word. Other rows are
            // reset to normal and the meaning is hidden, since a recycled view may still carry an
            // earlier row's state.
            if (listeManalariBasIndx <= position && listeManalariSonIndx > position && listeManalari != null) {
                String mana = listeManalari.get(position - listeManalariBasIndx);
                holder.textViewLugatListeKelime.setTypeface(null, Typeface.BOLD);
                holder.textViewLugatListeMana.setText(mana);
                holder.textViewLugatListeMana.setVisibility(View.VISIBLE);
            } else {
                holder.textViewLugatListeKelime.setTypeface(null, Typeface.NORMAL);
                holder.textViewLugatListeMana.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Replaces buff and builds a new adapter from its headers, then scrolls to row 0 and checks
     * it.
     */
    private void lugatlariYukle(char harf) {
        lugatDosyasiAc(harf);
        List<String> kelimeler = kelimeCek();
        lv_adapt = new MyArrayAdapter(fragmentActivity, android.R.layout.simple_list_item_activated_1, kelimeler);
        getListView().setAdapter(lv_adapt);
        getListView().setSelection(0);
        getListView().setItemChecked(0, true);

    }
}
