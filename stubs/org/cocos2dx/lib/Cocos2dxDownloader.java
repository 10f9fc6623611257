// Stand-in for cocos2d-x's downloader (the game engine, not rebuilt): only the switch the app sets.
package org.cocos2dx.lib;

public class Cocos2dxDownloader {
    public static boolean urlEncodingEnabled = true;
}
