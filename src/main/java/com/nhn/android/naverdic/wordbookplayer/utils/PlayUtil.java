/*
 * Turns cached dictionary data into ordered lists of PlayItem objects for playback, and supplies
 * the helpers around them: cleaning text for TTS, choosing a TTS speaker, filtering items by the
 * play setting, and picking the next index. assemblePlayContentList sends entry data to
 * assembleItemEntry and example data to assembleItemExample, which first runs processItemExample
 * to decide which side of an example is the original. The DataCache singleton is the shared state:
 * its play setting drives checkPlayItem, its cached item array bounds calculateNextPlayIndex, and
 * its dictionary service code decides the example swap.
 */
package com.nhn.android.naverdic.wordbookplayer.utils;

import android.text.TextUtils;

import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.TTSLangType;
import com.nhn.android.naverdic.wordbookplayer.datamodel.DataItem;
import com.nhn.android.naverdic.wordbookplayer.datamodel.EntryMean;
import com.nhn.android.naverdic.wordbookplayer.datamodel.EntryMember;
import com.nhn.android.naverdic.wordbookplayer.datamodel.ExampleTranslation;
import com.nhn.android.naverdic.wordbookplayer.datamodel.ItemEntry;
import com.nhn.android.naverdic.wordbookplayer.datamodel.ItemExample;
import com.nhn.android.naverdic.wordbookplayer.datamodel.MeanExample;
import com.nhn.android.naverdic.wordbookplayer.datamodel.MemberPron;
import com.nhn.android.naverdic.wordbookplayer.entities.ItemExampleItem;
import com.nhn.android.naverdic.wordbookplayer.entities.PlayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayUtil {

    /**
     * Character limit applied after all markup and bracket removal, so it counts only the text
     * left to speak.
     */
    private static final int TTS_CONTENT_MAX_LENGTH = 500;

    /**
     * Returns an empty string when BaseUtil.isValidString rejects the input, otherwise the cleaned
     * text cut to TTS_CONTENT_MAX_LENGTH.
     */
    public static String processTTSContent(String input) {
        String fixtedString;
        if(!BaseUtil.isValidString(input)) {
            return "";
        }
        else {
            // SUP elements go first with their contents, because the general tag pattern at the
            // end strips only tags and would leave the superscript text behind. The middle step
            // drops | ∥ ~ * and both comma forms.
            fixtedString = input.replaceAll("<(SUP|sup)>(.*?)</(SUP|sup)>","")
                    .replaceAll("[|∥~*,，]","")
                    .replaceAll("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>","");
            // 중첩된 괄호를 안쪽부터 반복해서 제거
            String parenthesesRegEx = "\\([^)(]*\\)";
            Pattern pattern = Pattern.compile(parenthesesRegEx);
            Matcher matcher = pattern.matcher(fixtedString);
            // Each pass matches only groups with no parenthesis inside, so "a (b (c) d) e" becomes
            // "a (b  d) e", then "a  e"; unbalanced parentheses never match and stay.
            while (matcher.find()) {
                fixtedString = fixtedString.replaceAll(parenthesesRegEx, "");
                matcher = pattern.matcher(fixtedString);
            }


            // Runs after the parentheses loop, so "[x (y)]" first becomes "[x ]" and is then
            // removed whole.
            String bracketRegEx = "\\[[^\\]\\[]*\\]";
            pattern = Pattern.compile(bracketRegEx);
            matcher = pattern.matcher(fixtedString);
            while (matcher.find()) {
                fixtedString = fixtedString.replaceAll(bracketRegEx, "");
                matcher = pattern.matcher(fixtedString);
            }

            if(fixtedString.length() > TTS_CONTENT_MAX_LENGTH){
                fixtedString = fixtedString.substring(0, TTS_CONTENT_MAX_LENGTH);
            }

            return fixtedString;
        }

    }

    /**
     * Needs an exact key in Types.LANG_CODE_MAPPING_TTS_SPEAKER_TYPES: "en" gives "clara", while
     * "EN", "en-US" or an invalid code gets KO_FEMALE_01's value.
     */
    public static String obtainTTSSpeaker(String currentLangCode) {
        String ralSpeaker = null;
        if(BaseUtil.isValidString(currentLangCode)){
            ralSpeaker = Types.LANG_CODE_MAPPING_TTS_SPEAKER_TYPES.get(currentLangCode);
        }
        if(ralSpeaker == null){
            ralSpeaker = TTSLangType.KO_FEMALE_01.getValue();
        }
        return ralSpeaker;
    }

    public static boolean checkPlayItem(PlayItem aPlayItem) {

        boolean result = false;

        // TextUtils.isEmpty treats null and "" alike, so an item without TTS content is rejected
        // before the setting is read.
        if(TextUtils.isEmpty(aPlayItem.getTTSContent())) return result;

        DataCache dataCache = DataCache.getSingletonCache();
        int contentType = dataCache.getPlaySetting().getPlayContentType();

        PlayItem.CONTENT_TYPE playerContentType = aPlayItem.getContentType();
        PlayItem.ITEM_TYPE playerItemType = aPlayItem.getItemType();

        // Accepted setting values: WORD 0, 1, 12, 13; MEAN from an ENTRY item 0, 12; MEAN from an
        // EXAMPLE item 0, 12, 13; EXAMPLE 0, 13. A MEAN with any other item type is rejected.
        switch(playerContentType){
            case WORD:
                if(contentType == 0 ||
                        contentType == 1 ||
                        contentType == 12 ||
                        contentType == 13){
                    result = true;
                }
                break;
            case MEAN:
                // assembleItemEntry never calls setItemType, so mean items built from entries
                // arrive here with whatever item type PlayItem holds unset.
                if(playerItemType == PlayItem.ITEM_TYPE.ENTRY){
                    if (contentType == 0 ||
                            contentType == 12){

                        result = true;
                    }
                } else if(playerItemType == PlayItem.ITEM_TYPE.EXAMPLE){
                    if (contentType == 0 ||
                            contentType == 12 ||
                            contentType == 13){

                        result = true;
                    }
                }
                break;
            case EXAMPLE:
                if(contentType == 0 ||
                        contentType == 13){
                    result = true;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * playOrder 0 and any unknown value advance by one, 1 keeps the same index, and 2 picks a
     * random other index.
     */
    public static int calculateNextPlayIndex(final int aPlayIndex, final int playOrder) {

        DataCache dataCache = DataCache.getSingletonCache();
        DataItem[] dataItems = dataCache.getCachedDataItemEntities();
        int endPlayIndex = dataItems.length;

        int nextPlayIndex = aPlayIndex;

        switch(playOrder){
            case 0:
                nextPlayIndex = aPlayIndex + 1;
                break;
            case 1:
                break;
            case 2:
                // 다른 항목이 없으면 무작위로 고를 수 없음
                if (endPlayIndex <= 1) {
                    break;
                }
                // Candidates are other indices holding a non-null item; with [A, null, C] at index
                // 0 only 2 qualifies, and if none do the index stays unchanged.
                ArrayList<Integer> candidates = new ArrayList<>();
                for (int i = 0; i < endPlayIndex; i++) {
                    if (aPlayIndex != i && dataItems[i] != null) {
                        candidates.add(i);
                    }
                }
                if (!candidates.isEmpty()) {
                    Random r = new Random();
                    nextPlayIndex = candidates.get(r.nextInt(candidates.size()));
                }
                break;
            default:
                nextPlayIndex = aPlayIndex + 1;
                break;
        }
        // With 5 items, index 4 and order 0 give 5, which wraps to 0; an already out-of-range
        // index kept by order 1 is reset the same way.
        if(nextPlayIndex >= endPlayIndex) {
            nextPlayIndex = 0;
        }

        return nextPlayIndex;
    }

    /**
     * The entry takes precedence; the example is read only when the entry is null, and an item
     * with neither yields an empty list.
     */
    public static ArrayList<PlayItem> assemblePlayContentList(DataItem dataItem) {
        ArrayList<PlayItem> playContentList = new ArrayList<>();

        ItemEntry itemEntry = dataItem.getItemEntry();
        if(itemEntry != null) {
            assembleItemEntry(playContentList, itemEntry);
        } else {
            ItemExample itemExample = dataItem.getItemExample();
            if(itemExample != null) {
                assembleItemExample(playContentList, itemExample);
            }
        }
        return playContentList;
    }

    /**
     * Only the first entry member is used, and if its name fails BaseUtil.isValidString nothing is
     * appended, meanings included.
     */
    private static void assembleItemEntry(ArrayList<PlayItem> playContentList, ItemEntry itemEntry) {
        ArrayList<EntryMember> entryMembersList = itemEntry.getEntryMembers();
        if(entryMembersList.size() >= 1) {
            EntryMember mainEntryMember = entryMembersList.get(0); // 항상 맨 앞에 있는 것이 대표 EntryMember
            if(mainEntryMember != null) {
                String entryName = mainEntryMember.getEntryName();
                if(BaseUtil.isValidString(entryName)) {
                    PlayItem playItem = new PlayItem();
                    playItem.setContent(entryName);
                    playItem.setContentType(PlayItem.CONTENT_TYPE.WORD);
                    playItem.setLangCode(mainEntryMember.getLangCode());

                    // Only the first pronunciation is read; its female file is added before its
                    // male one.
                    ArrayList<MemberPron> pronList = mainEntryMember.getProns();
                    if(pronList.size() > 0) {
                        MemberPron firstMemberPron = pronList.get(0);
                        if(BaseUtil.isValidString(firstMemberPron.getFemaleFile())) {
                            playItem.addMp3FilePath(firstMemberPron.getFemaleFile());
                        }
                        if(BaseUtil.isValidString(firstMemberPron.getMaleFile())) {
                            playItem.addMp3FilePath(firstMemberPron.getMaleFile());
                        }
                    }

                    playContentList.add(playItem);

                    // 뜻은 여러개 일수도 있다.
                    List<EntryMean> meanList = itemEntry.getEntryMeans();
                    int meansSize = meanList.size();
                    if(meansSize >= 1) {
                        for(int i = 0; i < meansSize; i++) {
                            EntryMean means = meanList.get(i);
                            String entryMean = means.getShowMean();
                            String descKo = means.getDescKo();
                            String descOriginal = means.getDescOriginal();
                            String meanLangCode = means.getLangCode();

                            if(BaseUtil.isValidString(entryMean)) {
                                PlayItem meanItem = new PlayItem();
                                meanItem.setContent(entryMean);
                                meanItem.setContentType(PlayItem.CONTENT_TYPE.MEAN);
                                meanItem.setLangCode(meanLangCode);

                                playContentList.add(meanItem);
                            }

                            if(BaseUtil.isValidString(descKo)) {
                                PlayItem meanKo = new PlayItem();
                                meanKo.setContent(descKo);
                                meanKo.setContentType(PlayItem.CONTENT_TYPE.MEAN);
                                meanKo.setLangCode("ko");

                                playContentList.add(meanKo);
                            }

                            if(BaseUtil.isValidString(descOriginal)) {
                                PlayItem meanOrigin = new PlayItem();
                                meanOrigin.setContent(descOriginal);
                                meanOrigin.setContentType(PlayItem.CONTENT_TYPE.MEAN);
                                meanOrigin.setLangCode(meanLangCode);

                                playContentList.add(meanOrigin);
                            }

                            // example은 여러개 일 수 있다.
                            List<MeanExample> entryMeanExamples = means.getExamples();
                            // Examples follow their own meaning, so two meanings play as word,
                            // meaning 1 texts, its examples, meaning 2 texts, its examples.
                            for(MeanExample examples: entryMeanExamples) {
                                String example = examples.getShowExample();
                                if(BaseUtil.isValidString(example)) {
                                    PlayItem exampleItem = new PlayItem();
                                    exampleItem.setContent(example);
                                    exampleItem.setContentType(PlayItem.CONTENT_TYPE.EXAMPLE);
                                    exampleItem.setLangCode(examples.getLangCode());
                                    if(BaseUtil.isValidString(examples.getPronFile())) {
                                        exampleItem.addMp3FilePath(examples.getPronFile());
                                    }

                                    playContentList.add(exampleItem);
                                }
                            }


                        } // forEach indexOfEntryMeans
                    } // if meansSize
                } // if isValidString
            } // if entryMember
        } // if entryMembersList
    }

    /**
     * Both items get item type EXAMPLE; the original side becomes WORD and the translated side
     * MEAN, each skipped when its text fails BaseUtil.isValidString.
     */
    private static void assembleItemExample(ArrayList<PlayItem> playContentList, ItemExample itemExample) {
        ItemExampleItem itemExampleItem = processItemExample(itemExample);

        if(BaseUtil.isValidString(itemExampleItem.getOriginalContent())) {
            PlayItem playItem = new PlayItem();
            playItem.setItemType(PlayItem.ITEM_TYPE.EXAMPLE);
            playItem.setContent(itemExampleItem.getOriginalContent());
            playItem.setContentType(PlayItem.CONTENT_TYPE.WORD);
            playItem.setLangCode(itemExampleItem.getOriginalLangCode());

            // After a swap processItemExample sets only the target pronunciation file, so the
            // recording stays with its own text on the MEAN item.
            if(BaseUtil.isValidString(itemExampleItem.getOriginalPronFile())) {
                playItem.addMp3FilePath(itemExampleItem.getOriginalPronFile());
            }

            playContentList.add(playItem);
        }

        if(BaseUtil.isValidString(itemExampleItem.getTargetContent())) {
            PlayItem meanItem = new PlayItem();
            meanItem.setItemType(PlayItem.ITEM_TYPE.EXAMPLE);
            meanItem.setContent(itemExampleItem.getTargetContent());
            meanItem.setContentType(PlayItem.CONTENT_TYPE.MEAN);
            meanItem.setLangCode(itemExampleItem.getTargetLangCode());

            if(BaseUtil.isValidString(itemExampleItem.getTargetPronFile())) {
                meanItem.addMp3FilePath(itemExampleItem.getTargetPronFile());
            }

            playContentList.add(meanItem);
        }
    }

    /**
     * Only the first translation is read; with none, or a null first one, the target text and
     * language stay empty strings.
     */
    public static ItemExampleItem processItemExample(ItemExample itemExample) {
        // example은 orginal과 target으로 구성
        ItemExampleItem itemExampleItem = new ItemExampleItem();
        // 원문은 데이터에 그대로 설정
        String originalContent = itemExample.getShowExample();
        String originalLangCode = itemExample.getLangCode();
        String originalPronFile = itemExample.getPronFile();

        String targetContent = "";
        String targetLangCode = "";

        ArrayList<ExampleTranslation> translations = itemExample.getTranslationList();
        if(translations.size() > 0) {
            ExampleTranslation firstTranslation = translations.get(0);
            if(firstTranslation != null) {
                targetContent = firstTranslation.getShowTranslation();
                targetLangCode = firstTranslation.getLangCode();
            }
        }

        // 사전 서비스와 동일 언어가 Orgiginal로 처리된다.
        DataCache dataCache = DataCache.getSingletonCache();
        String dictService = dataCache.getDictService(); // ex. kozh 또는 jako
        // 현재 예문의 원문이 source에 논하는지..
        if(dictService.startsWith(originalLangCode)) {
            // 원문 데이터 설정
            itemExampleItem.setOriginalContent(originalContent);
            itemExampleItem.setOriginalLangCode(originalLangCode);
            itemExampleItem.setOriginalPronFile(originalPronFile);


            // 번역문 데이터 설정
            itemExampleItem.setTargetContent(targetContent);
            itemExampleItem.setTargetLangCode(targetLangCode);
        } else {
            // 원문과 번역문 뒤집기
            itemExampleItem.setOriginalContent(targetContent);
            itemExampleItem.setOriginalLangCode(targetLangCode);

            // 번역문
            itemExampleItem.setTargetContent(originalContent);
            itemExampleItem.setTargetLangCode(originalLangCode);
            itemExampleItem.setTargetPronFile(originalPronFile);
        }

        return itemExampleItem;
    }
}
