/*
 * Drives LugatNewActivity under Robolectric and checks what a user would see and do: the search
 * field, the letter buttons, the word list, the meaning panel, the Bak links, the long-press menu,
 * Up and rotation. setUp gives each test a freshly resumed activity. The helpers below find views
 * by id, read the list rows and the checked row, tap rows, and find or click the ClickableSpans in
 * the meaning text. The tests read the list straight after setText with no looper idling, so they
 * expect typing to fill the list at once. A row tap, however, is followed by idling before
 * anything is checked.
 */
package com.ralvinor.lugat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LugatNewActivityTest {
    /**
     * Rows expected after typing any word that starts with k, in list order: the word, three
     * spaces, then its written form, except KADRO, which has none.
     */
    private static final List<String> K_ROWS = Arrays.asList("KADRO", "KALEM   قلم", "KÂTİB   كاتب", "KİTAB   كتاب");
    /**
     * Kept so the rotation test can send a configuration change and recreate the activity; after
     * recreate, activity must be fetched again from it.
     */
    private ActivityController<LugatNewActivity> controller;
    private LugatNewActivity activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so views exist and the search field already has
        // focus when each test begins.
        controller = Robolectric.buildActivity(LugatNewActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The generic return lets callers assign the view without a cast; a wrong target type fails
     * with ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private EditText ed() {
        return view(R.id.ed_lugatListFragment);
    }

    private ListView list() {
        return view(android.R.id.list);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int manaPanel() {
        return view(R.id.ll_lugatManaPanel).getVisibility();
    }

    /**
     * Casts every adapter item to String, so the list's adapter must hold plain strings.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++) rows.add((String) list().getItemAtPosition(i));
        return rows;
    }

    /**
     * With no row checked, the position is -1 and getItemAtPosition returns null for a negative
     * position, so this gives null instead of throwing.
     */
    private String checkedRow() {
        return (String) list().getItemAtPosition(list().getCheckedItemPosition());
    }

    /**
     * Clicks through the list's item click listener, then runs main-looper work posted up to 200
     * ms ahead so the meaning panel is filled before assertions.
     */
    private void tap(int position) {
        shadowOf(list()).performItemClick(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Types the word, then taps whatever row the search checked; this only works if typing leaves
     * some row checked.
     */
    private void show(String word) {
        ed().setText(word);
        tap(list().getCheckedItemPosition());
    }

    /**
     * Reads the soft-keyboard state that Robolectric's InputMethodManager shadow records from the
     * activity's show and hide calls.
     */
    private boolean keyboardShown() {
        return shadowOf((InputMethodManager) activity.getSystemService(LugatNewActivity.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    /**
     * Gives the text of each link in the meaning text, in the order getSpans returns the spans.
     */
    private List<String> links() {
        Spanned s = (Spanned) ((TextView) view(R.id.TextViewLugatMana3)).getText();
        List<String> links = new ArrayList<>();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class))
            links.add(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString());
        return links;
    }

    /**
     * Finds the index through links(), then clicks the span at that index from a second getSpans
     * call on the same text, so both calls must list spans in the same order; onClick is called
     * directly, not through a touch.
     */
    private void clickLink(String word) {
        Spanned s = (Spanned) ((TextView) view(R.id.TextViewLugatMana3)).getText();
        int i = links().indexOf(word);
        assertTrue("no link " + word, i >= 0);
        s.getSpans(0, s.length(), ClickableSpan.class)[i].onClick(view(R.id.TextViewLugatMana3));
    }

    @Test
    public void startShowsToolbarSearchFieldButtonsAndListWithMeaningHidden() {
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(ed().hasFocus());
        // The keyboard must be up at start; after a row tap it must be hidden (see
        // tappingAWordShowsItsMeaning).
        assertTrue(keyboardShown());
        for (int id : new int[]{R.id.buttonTurkceHarfa2, R.id.buttonTurkceHarfg2, R.id.buttonTurkceHarfc2,
                R.id.buttonTurkceHarfs2, R.id.buttonTurkceHarfo2, R.id.buttonTurkceHarfu2, R.id.buttonTurkceHarfi12,
                R.id.buttonTurkceHarfi22, R.id.buttonTurkceHarfi32, R.id.btn_LugatTemizle, android.R.id.list})
            assertTrue(view(id).isShown());
        assertEquals(View.GONE, manaPanel());
    }

    @Test
    public void typingLoadsTheLetterFileAndChecksTheBestMatch() {
        // Plain "katib" still checks the KÂTİB row, and "kalx", with no exact entry, checks KALEM,
        // so matching must tolerate the circumflex and pick the nearest row.
        ed().setText("katib");
        assertEquals(K_ROWS, rows());
        assertEquals("KÂTİB   كاتب", checkedRow());
        ed().setText("aga");
        assertEquals("AĞA   آغا", checkedRow());
        ed().setText("kalx");
        assertEquals("KALEM   قلم", checkedRow());
    }

    @Test
    public void harmlessMistakesChangeNothing() {
        // Input made only of spaces is expected to be removed from the field.
        ed().setText("   ");
        assertEquals("", ed().getText().toString());
        ed().setText("-");
        // "-" alone should change nothing, while "- a" should search the A file and check ABD.
        ed().setText("- a");
        assertEquals("ABD   عبد", checkedRow());
        ed().setText("kitab");
        // Typing "zeki" after "kitab" is expected to leave the K rows shown.
        ed().setText("zeki");
        assertEquals(K_ROWS, rows());
        show("kitab");
        // KİTAB is the last K row, so "next" stays on it; KADRO is the first, so "previous" stays
        // on it. Neither button wraps around.
        view(R.id.ButtonLugatManaSonraki).performClick();
        assertEquals("KİTAB", text(R.id.TextViewLugatMana1));
        show("kadro");
        view(R.id.ButtonLugatManaOnceki).performClick();
        assertEquals("KADRO", text(R.id.TextViewLugatMana1));
    }

    @Test
    public void letterButtonInsertsAtTheCursorAndSearches() {
        // With an empty field, the ş button inserts ş and starts a search whose first row is ŞAİR.
        view(R.id.buttonTurkceHarfs2).performClick();
        assertEquals("ş", ed().getText().toString());
        assertEquals("ŞAİR   شاعر", rows().get(0));
        ed().setText("kxtib");
        // The selection covers only the "x" (index 1 to 2), which the â button replaces, giving
        // "kâtib".
        ed().setSelection(1, 2);
        view(R.id.buttonTurkceHarfa2).performClick();
        assertEquals("kâtib", ed().getText().toString());
        assertEquals(K_ROWS, rows());
    }

    @Test
    public void clearButtonEmptiesTheSearchField() {
        ed().setText("katib");
        view(R.id.btn_LugatTemizle).performClick();
        assertEquals("", ed().getText().toString());
    }

    @Test
    public void tappingAWordShowsItsMeaning() {
        ed().setText("k");
        // Row 2 of the K list is KÂTİB. The tap shows its meaning, rewrites the field to the
        // lower-case word, hides the keyboard and keeps the row checked.
        tap(2);
        assertEquals(View.VISIBLE, manaPanel());
        assertEquals("KÂTİB", text(R.id.TextViewLugatMana1));
        assertEquals("كاتب", text(R.id.TextViewLugatMana2).trim());
        assertEquals("Yazı yazan, yazıcı. (Bak: KALEM, KİTAB)", text(R.id.TextViewLugatMana3).trim());
        assertEquals("kâtib", ed().getText().toString());
        assertFalse(keyboardShown());
        assertEquals(2, list().getCheckedItemPosition());
        tap(0);
        assertEquals("KADRO", text(R.id.TextViewLugatMana1));
        // KADRO has no written form, so the second line is INVISIBLE, not GONE, and keeps its
        // space in the layout.
        assertEquals(View.INVISIBLE, view(R.id.TextViewLugatMana2).getVisibility());
    }

    @Test
    public void previousAndNextShowTheNeighbouringEntries() {
        show("katib");
        // From KÂTİB (row 2), "next" goes to row 3, KİTAB, and moves the list's check with it. Two
        // "previous" clicks then go back to row 1, KALEM.
        view(R.id.ButtonLugatManaSonraki).performClick();
        assertEquals("KİTAB", text(R.id.TextViewLugatMana1));
        assertEquals("KİTAB   كتاب", checkedRow());
        view(R.id.ButtonLugatManaOnceki).performClick();
        view(R.id.ButtonLugatManaOnceki).performClick();
        assertEquals("KALEM", text(R.id.TextViewLugatMana1));
    }

    @Test
    public void bakLinksShowTheLinkedWordInAnyLetterFile() {
        show("katib");
        // "(Bak: KALEM, KİTAB)" gives one link per word, and the text needs LinkMovementMethod for
        // its links to react to touch.
        assertEquals(Arrays.asList("KALEM", "KİTAB"), links());
        assertTrue(((TextView) view(R.id.TextViewLugatMana3)).getMovementMethod() instanceof LinkMovementMethod);
        clickLink("KİTAB");
        assertEquals("KİTAB", text(R.id.TextViewLugatMana1));
        // ŞAİR is not in the K list, so clicking its link must load the Ş file before showing the
        // entry.
        clickLink("ŞAİR");
        assertEquals("ŞAİR", text(R.id.TextViewLugatMana1));
        assertEquals("Şiir yazan kimse. (Bak: ŞİİR)", text(R.id.TextViewLugatMana3).trim());
    }

    @Test
    public void bakLinksSplitCommasAndDropATrailingNonLetter() {
        // Called directly, with keyboardHide false. The meaning mixes a parenthesised Bak and a
        // bare Bak, comma lists with and without spaces, and a final period that must not join the
        // last link.
        activity.lugatSecildi("X", "", "1. (Bak: ABD,AĞA, ALEM) 2. Bak: KALEM.", false);
        assertEquals(Arrays.asList("ABD", "AĞA", "ALEM", "KALEM"), links());
    }

    @Test
    public void longPressCopiesOrSharesWordAndMeaning() {
        show("kitab");
        // The copied and shared text is the upper-case word, a colon and a space, then the whole
        // meaning text as shown.
        String expected = "KİTAB: " + text(R.id.TextViewLugatMana3);
        view(R.id.TextViewLugatMana3).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 copies to the clipboard and shows a toast; item 1 starts a chooser that wraps a
        // send intent carrying the same text.
        assertEquals(Arrays.asList("Kopyala", "Paylaş"), Arrays.asList(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(0);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Panoya kopyalandı", ShadowToast.getTextOfLatestToast());
        view(R.id.TextViewLugatMana3).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingTheSearchFieldHidesTheMeaning() {
        show("katib");
        // A click on the search field must hide the meaning panel again.
        ed().performClick();
        assertEquals(View.GONE, manaPanel());
    }

    @Test
    public void upClosesTheActivity() {
        // Simulates the Up arrow as a menu item with the home id, which must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationSetsTheLayoutAgainAndKeepsWorking() {
        show("katib");
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotating hides the meaning panel but keeps the search text and the checked row, and the
        // same activity instance must keep working afterwards.
        controller.configurationChange(landscape);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, manaPanel());
        assertEquals("kâtib", ed().getText().toString());
        assertEquals("KÂTİB   كاتب", checkedRow());
        show("şiir");
        assertEquals("ŞİİR", text(R.id.TextViewLugatMana1));
        // recreate destroys and rebuilds the activity, so the reference is refreshed. Exactly two
        // fragments are expected afterwards, so restoring must not add a second copy of either.
        controller.recreate();
        activity = controller.get();
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        show("katib");
        assertEquals("KÂTİB", text(R.id.TextViewLugatMana1));
    }
}
