/*
 * Holds the drawable ids and bracketed text codes of the chat emoji set, each built on first
 * request. Every getter fills its private array once and, at the same moment, a public ArrayList
 * copy of it. The public list fields therefore stay null until the matching getter has run, so
 * callers must call the getter before reading a list. The face icons and face texts are parallel
 * arrays of eight entries each. The extra pair has one icon and one text, and the small icons are
 * eight plus one extra.
 */
package com.melvetra.HunterCommon.Profile.Message;

import com.melvetra.HunterCommon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiResources {

    /**
     * Filled only as a side effect of getFaceIcons; null before that call.
     */
    public static List<Integer> faceIconIds;
    public static List<String> faceTextList;
    public static List<Integer> extraFaceIconIds;
    public static List<String> extraFaceTextList;
    public static List<Integer> smallIconIds;
    public static List<Integer> smallIconIdsExtra;

    private static Integer faceIcons[];
    private static String faceTexts[];
    private static Integer extraFaceIcons[];
    private static String extraFaceTexts[];
    private static Integer smallIcons[];
    private static Integer smallIconsExtra[];

    /**
     * Returns the list rather than the array. The ArrayList constructor copies the elements, so
     * changing this list leaves the private array as it is.
     */
    public static List<Integer> getSmallIcons(){
        if(smallIcons == null){
            EmojiResources.smallIcons = new Integer[]{R.drawable.sf00, R.drawable.sf01, R.drawable.sf02, R.drawable.sf03,
                    R.drawable.sf04, R.drawable.sf05, R.drawable.sf06, R.drawable.sf07};
            smallIconIds = new ArrayList<>(Arrays.asList(smallIcons));
        }
        return smallIconIds;
    }

    public static List<Integer> getSmallIconsExtra(){
        if(smallIconsExtra == null){
            EmojiResources.smallIconsExtra = new Integer[]{R.drawable.sf08};
            smallIconIdsExtra = new ArrayList<>(Arrays.asList(smallIconsExtra));
        }
        return smallIconIdsExtra;
    }

    /**
     * Returns the shared array itself, so writing into it changes what every later caller sees.
     */
    public static Integer[] getFaceIcons(){
        if(faceIcons == null){
            EmojiResources.faceIcons = new Integer[]{R.drawable.f00, R.drawable.f01, R.drawable.f02, R.drawable.f03,
                    R.drawable.f04, R.drawable.f05, R.drawable.f06, R.drawable.f07};
            faceIconIds = new ArrayList<>(Arrays.asList(faceIcons));
        }
        return faceIcons;
    }

    /**
     * Index i lines up with index i of getFaceIcons; for example "[哭]" at index 1 sits beside
     * R.drawable.f01.
     */
    public static String[] getFaceTexts(){
        if(faceTexts == null){
            EmojiResources.faceTexts = new String[] {"[乐呵]", "[哭]", "[晕]", "[怒]",
                    "[惊喜]", "[恶心]", "[无语]", "[祈祷]"};
            faceTextList = new ArrayList<>(Arrays.asList(faceTexts));
        }
        return faceTexts;
    }

    public static Integer[] getExtraFaceIcons(){
        if(extraFaceIcons == null){
            EmojiResources.extraFaceIcons = new Integer[]{R.drawable.f08};
            extraFaceIconIds = new ArrayList<>(Arrays.asList(extraFaceIcons));
        }
        return extraFaceIcons;
    }

    public static String[] getExtraFaceTexts(){
        if(extraFaceTexts == null){
            EmojiResources.extraFaceTexts = new String[]{"[惊讶]"};
            extraFaceTextList = new ArrayList<>(Arrays.asList(extraFaceTexts));
        }
        return extraFaceTexts;
    }

}
