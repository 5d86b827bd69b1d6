package com.garlevel.mancala;

/** GameHost for the tests of other packages. */
public final class OnlineHost {
    private GameHost host;

    private OnlineHost(GameHost host) {
        this.host = host;
    }

    public static OnlineHost start() {
        return new OnlineHost(GameHost.start());
    }

    /** The profile screen, as the Online, Random choice opens it. */
    public static OnlineHost openProfile() {
        return openProfile(false);
    }

    /** The profile screen, as Online, Random or Play with Friend opens it. */
    public static OnlineHost openProfile(boolean withFriend) {
        return start().toProfile(withFriend);
    }

    /** From the main menu: Play, Online, then Random or Play with Friend, to the profile. */
    public OnlineHost toProfile(boolean withFriend) {
        tapDesign(640, 270);
        tapDesign(300, 370);
        tapDesign(810, withFriend ? 345 : 225);
        frames(15);
        return this;
    }

    public OnlineHost restart() {
        host = host.restart();
        return this;
    }

    public void frames(int count) {
        host.frames(count);
    }

    public void tapDesign(int x, int y) {
        host.tapDesign(x, y);
    }

    public void tapPit(int side, int pit) {
        host.tapPit(side, pit);
    }

    public void screen() {
        host.screen();
    }

    public void setPosition(int[][] grid, int store0, int store1) {
        host.setPosition(grid, store0, store1);
    }

    public MancalaCanvas canvas() {
        return host.canvas;
    }
}
