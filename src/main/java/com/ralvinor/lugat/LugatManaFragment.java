/*
 * Shows one dictionary entry in three text views (the word, an optional second form and the
 * meaning) and turns each "Bak:" reference in the meaning into a tappable link. The host activity
 * must implement LugatCommunicator: onViewCreated casts and stores it, and the previous and next
 * buttons and every link tap call back through it, so the host decides what entry comes next.
 * manayiYaz is called from outside after the view exists; it looks the views up again through the
 * activity, fills them and scrolls the panel back to the top. A long press on the meaning offers
 * copying or sharing the text "word: meaning".
 */
package com.ralvinor.lugat;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class LugatManaFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onViewCreated from the host activity; button clicks and link taps all go through it,
     * so it is null before the view is created.
     */
    private LugatCommunicator comm;
    private TextView
            tv_kelime,
            tv_osm,
            tv_mana;
    /**
     * Captured in onViewCreated; manayiYaz and the copy handler use it for view lookups and the
     * clipboard, so neither works before the view exists.
     */
    private FragmentActivity fragmentActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lugat_fragment_list_view_detailed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        fragmentActivity = getActivity();
        tv_kelime = v.findViewById(R.id.TextViewLugatMana1);
        tv_osm = v.findViewById(R.id.TextViewLugatMana2);
        tv_mana = v.findViewById(R.id.TextViewLugatMana3);
        // The dialog lists the kopyala_paylas items; index 0 copies and any other index shares the
        // same formatted text.
        tv_mana.setOnLongClickListener(v1 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("")
                    .setItems(getResources().getStringArray(R.array.kopyala_paylas), (dialog, which) -> {
                        if (which == 0) {
                            ClipboardManager clipboard = (ClipboardManager) fragmentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            // With the word "Kitab" and the meaning "book", both the clip and the
                            // shared text are "Kitab: book".
                            ClipData clip = ClipData.newPlainText("", String.format("%s: %s", tv_kelime.getText().toString(), tv_mana.getText().toString()));
                            if (clipboard != null)
                                clipboard.setPrimaryClip(clip);
                            Toast.makeText(getActivity(), getResources().getString(R.string.kopyalama_activity_2), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s: %s", tv_kelime.getText().toString(), tv_mana.getText().toString()));
                            Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.widget_duzenle_actitivty_5));
                            startActivity(shareIntent);
                        }
                    })
                    .show();
            // Returning false leaves the long press unconsumed, so the view's own long-click
            // handling can still run after the dialog opens.
            return false;
        });
        // The cast throws ClassCastException if the host activity does not implement
        // LugatCommunicator.
        comm = (LugatCommunicator) getActivity();

        ImageButton btnOnceki = v.findViewById(R.id.ButtonLugatManaOnceki);
        btnOnceki.setOnClickListener(this);
        ImageButton btnSonraki = v.findViewById(R.id.ButtonLugatManaSonraki);
        btnSonraki.setOnClickListener(this);

    }

    /**
     * The mana argument must not be null, because it is searched with indexOf. A null or empty osm
     * makes the second view INVISIBLE, which keeps its space in the layout, and only a non-empty
     * osm replaces its text.
     */
    void manayiYaz(String kelime, String osm, final String mana) {
        tv_kelime = fragmentActivity.findViewById(R.id.TextViewLugatMana1);
        tv_kelime.setText(kelime);
        tv_osm = fragmentActivity.findViewById(R.id.TextViewLugatMana2);
        if (osm == null || osm.isEmpty()) {
            tv_osm.setVisibility(View.INVISIBLE);
        } else {
            tv_osm.setVisibility(View.VISIBLE);
            tv_osm.setText(osm);
        }
        final SpannableString ss = new SpannableString(mana);
        //Bak: kelimesine tıklayınca başka lügat göstermenin kodları
        int baslik1 = mana.indexOf("Bak:");
        while (baslik1 != -1) {
            int bas, son, virgul;
            // The start skips the four characters of "Bak:" plus one more, normally the space; in
            // "(Bak: Kitab)", "Bak:" is at 1, so bas is 6.
            bas = baslik1 + 5;
            son = bas;
            // son stops at the first ')' or at the end of the text and is an exclusive end; in
            // "(Bak: Kitab)" it stops at 11, giving bak "Kitab".
            while (son < mana.length() && mana.charAt(son) != ')') {
                son++;
            }
            String bak = mana.substring(bas, son);
            // Sonda harf olmayan bir karakter varsa linkin dışında bırak
            // Only one trailing non-letter is dropped, so "Kitab." links "Kitab".
            if (!Character.isLetter(bak.charAt(bak.length() - 1))) {
                bak = bak.substring(0, bak.length() - 1);
                son--;
            }
            if (bak.contains(",")) {
                // Virgülle ayrılmış her kelime ayrı bir link olur
                virgul = 0;
                // With bak "Kitab, Kütüb" and bas 6, this gives span 6–11 and, after the space is
                // skipped, 13–18 for the last word.
                do {
                    int v2 = bak.indexOf(',', virgul);
                    // Offsets in bak plus bas are offsets in mana and ss, which hold the same
                    // text, so the click substring is exactly the linked word.
                    final int virgul_1 = virgul + bas, virgul_2 = v2 + bas;
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            linkAc(mana.substring(virgul_1, virgul_2));
                        }
                    }, virgul_1, virgul_2, 0);
                    // Step past the comma, then past any spaces, so the next span starts on the
                    // first letter of the next word.
                    virgul = v2 + 1;
                    while (virgul < bak.length() && bak.charAt(virgul) == ' ') {
                        virgul++;
                    }
                } while (bak.indexOf(',', virgul) > 0);
                // The word after the last comma has no comma to end it, so it gets its own span
                // running to the end of bak.
                if (virgul < bak.length()) {
                    final int sonKelimeBas = virgul + bas, sonKelimeSon = bak.length() + bas;
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            linkAc(mana.substring(sonKelimeBas, sonKelimeSon));
                        }
                    }, sonKelimeBas, sonKelimeSon, 0);
                }
            } else {
                // With no comma, the whole reference from bas to son is a single link, e.g.
                // "Kitab" at 6–11.
                final int linkBas = bas, linkSon = son;
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        linkAc(mana.substring(linkBas, linkSon));
                    }
                }, linkBas, linkSon, 0);
            }
            // Searching from son, past the current reference, means the same "Bak:" is never found
            // twice; the loop ends when indexOf returns -1.
            baslik1 = mana.indexOf("Bak:", son);
        }
        tv_mana = fragmentActivity.findViewById(R.id.TextViewLugatMana3);
        // ClickableSpan taps only reach onClick when the view has LinkMovementMethod set.
        tv_mana.setMovementMethod(LinkMovementMethod.getInstance());
        tv_mana.setText(ss, TextView.BufferType.SPANNABLE);
        ScrollView sv = fragmentActivity.findViewById(R.id.sv_lugatMana);
        // Each new entry starts scrolled to its top, not at the position of the previous one.
        sv.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id picks whether the host moves backward
        // or forward.
        if (v.getId() == R.id.ButtonLugatManaOnceki) {
            comm.oncekiManaGoster();
        } else if (v.getId() == R.id.ButtonLugatManaSonraki) {
            comm.sonrakiManaGoster();
        }
    }

    /**
     * Passes the linked word text to the host, which looks up and shows that entry.
     */
    private void linkAc(String s) {
        comm.linktekiManayiGoster(s);
    }
}
