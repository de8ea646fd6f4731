package com.cymevel.image2livewallpaper;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
