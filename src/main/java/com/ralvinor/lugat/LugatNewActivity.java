/*
 * Hosts a list fragment and a meaning fragment and relays between them as their LugatCommunicator.
 * A selection from the list (lugatSecildi) shows the meaning panel, which starts hidden, fills it
 * through manayiYaz and can hide the keyboard. Previous, next and link requests from the meaning
 * fragment are forwarded to the list fragment, which picks the entry to show. On a configuration
 * change the activity detaches both fragments, inflates the layout again and reruns initUIs with
 * the same fragment instances, which hides the meaning panel again.
 */
package com.ralvinor.lugat;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;

public class LugatNewActivity extends AppCompatActivity  implements LugatCommunicator{
    /**
     * Found again in each initUIs call, because the layout it belongs to is replaced on
     * configuration changes.
     */
    LinearLayout manaPanel;
    /**
     * Both fragments are created once in onCreate and reused by every initUIs call.
     */
    LugatListFragment  lugatListFragment;
    LugatManaFragment lugatManaFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lugat_main);
        // Pads the root view by the system bar and display cutout insets and passes the insets on
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fl_lugat_main), (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return windowInsets;
        });
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        lugatListFragment = new LugatListFragment();
        lugatManaFragment = new LugatManaFragment();
        initUIs();
        manaPanel.setVisibility(View.GONE);
   }

    /**
     * Runs from onCreate and again after the layout is replaced on a configuration change. Both
     * times it hides the meaning panel and puts the fragments under tags "1" and "2" in place of any
     * that the system restored into those panels.
     */
    void initUIs() {
        manaPanel = findViewById(R.id.ll_lugatManaPanel);
        manaPanel.setVisibility(View.GONE);
        FragmentTransaction tt = getSupportFragmentManager().beginTransaction();
        tt.replace(R.id.fl_lugatListPanel, lugatListFragment, "1");
        tt.replace(R.id.ll_lugatManaPanel, lugatManaFragment, "2");
        tt.attach(lugatListFragment);
        tt.attach(lugatManaFragment);
        tt.commit();
        Toolbar toolbar = findViewById(R.id.toolbar_lugat);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void lugatSecildi(final String kelime, final String osm, final String mana, boolean keyboardHide) {
        // Only the call that reveals the panel schedules listeKelimeSec, which runs 200 ms later;
        // selections made while the panel is already visible skip it.
        if (manaPanel.getVisibility() == View.GONE) {
            manaPanel.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> lugatListFragment.listeKelimeSec(), 200);
        }
        lugatManaFragment.manayiYaz(kelime, osm, mana);

        // Hides the keyboard through the search field's window token, then sets the window so that
        // soft input stays hidden.
        if (keyboardHide) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            EditText et = findViewById(R.id.ed_lugatListFragment);
            if (imm != null)
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void oncekiManaGoster() {
        lugatListFragment.oncekiManaGoster();
    }

    @Override
    public void sonrakiManaGoster() {
        lugatListFragment.sonrakiManaGoster();
    }

    @Override
    public void linktekiManayiGoster(String s) {
        // A null link text is ignored, so the list fragment is never asked to show it.
        if (s != null)
            lugatListFragment.kelimeManaGoster(s);
    }

    @Override
    public void focusChanged(boolean hasFocus) {
        // The meaning panel is gone while the reported focus is held and visible once it is lost.
        manaPanel.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled; only the home item closes the activity.
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fragments are detached before the layout is replaced, and initUIs then places and
        // attaches them in the new panels.
        FragmentTransaction tt=getSupportFragmentManager().beginTransaction();
        tt.detach(lugatListFragment);
        tt.detach(lugatManaFragment);
        tt.commit();
        setContentView(R.layout.lugat_main);
        initUIs();
    }

}
