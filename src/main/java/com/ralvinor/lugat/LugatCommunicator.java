package com.ralvinor.lugat;

/**
 * What the two fragments ask of their host activity, which relays each call to the other fragment.
 */
public interface LugatCommunicator {
    void lugatSecildi(String kelime, String osm, String mana, boolean keyboardHide);

    void oncekiManaGoster();

    void sonrakiManaGoster();

    void linktekiManayiGoster(String s);

    void focusChanged(boolean hasFocus);
}
