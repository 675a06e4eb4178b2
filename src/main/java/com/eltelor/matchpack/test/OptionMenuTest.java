/*
 * Console menu that lets a user set search options one at a time and then turns them into a
 * SearchSpec. Each setter prompts through the inherited getInput, parses the answer and stores it
 * in a field. A null answer is treated as a break and leaves the field as it was, and a parse or
 * lookup failure is printed and also leaves it unchanged. The fields keep the current state
 * between menu calls, and getSearchSpec copies them into a new spec, which getMatchOptions then
 * prints. The silo choices come from the maps given to the constructor or setters, so those maps
 * must be filled before setSilo is used.
 */
package com.eltelor.matchpack.test;

import com.eltelor.matchpack.client.SearchSpec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Menu for setting options
 *
 */

public class OptionMenuTest extends MenuTest {

    /**
     * Menu labels: each entry pairs with the method name at the same index in testMainItems, so
     * both arrays must keep the same length and order, eleven entries each.
     */
    private static final String[] mainItems =
        {
            "Set silo",
            "Set search limit",
            "set match",
            "set shorest match",
            "set best match",
            "turn on/off spellcorrection",
            "set spell correction type",
            "set suggestion limit",
            "set pattern limit",
            "set main database",
            "Show Match Options" };
    private static final String[] testMainItems =
        { "setSilo", "setSearchLimit", "setMatch", "setCloseResult", "setBestMatch", "setSpellCorrection", "setSpellCorrectionType", "setSuggestionLimit", "setPatternLimit", "setMainDataBase", "getMatchOptions" };
    private static int choice;
    private String dbName;
    private int searchLimit = 10;
    private boolean underMatch = false;
    private boolean partialUnderMatch = false;
    private String match = "complete";
    private String silo = "UMLS diseases";
    /**
     * Only printed by getMatchOptions; getSearchSpec does not copy it into the spec.
     */
    private String matchDb = "dts_match"; //default main DB
    private boolean closeResult; //turn on/off shortest match
    private boolean bestMatch = true; // turn on/off best match
    /**
     * Both maps are read with String casts. In siloNameMap the keys are silo ids and the values
     * are display names, and setSilo stores the name, not the id.
     */
    private Map siloIdMap = new HashMap();
    private Map siloNameMap = new HashMap();
    //spell corrections
    private boolean soundCode = false;
    private boolean soundSubs = false;
    private boolean letterSubs = false;
    private boolean spellCorrection = false;
    private int suggestionLimit = 15;
    private int patternLimit = 100;

    public OptionMenuTest() {
    }

    /**
     * Keeps the given map references rather than copies, so later changes made by the caller show
     * up in setSilo's listing.
     */
    public OptionMenuTest(Map siloIdMap, Map siloNameMap) {
        this.siloIdMap = siloIdMap;
        this.siloNameMap = siloNameMap;
    }

    void setSiloIdMap(Map siloIdMap) {
        this.siloIdMap = siloIdMap;
    }

    void setSiloNameMap(Map siloNameMap) {
        this.siloNameMap = siloNameMap;
    }

    public String[] getMainItems() {
        return mainItems;
    }

    public String[] getTestMainItems() {
        return testMainItems;
    }

    public void setSilo() {
        try {
            /** list all available silos */
            Iterator it = siloNameMap.keySet().iterator();
            // Ids are kept in key-set iteration order, so the number printed beside each name is
            // the same one used to look it up below; with a HashMap that order is not sorted.
            String[] choices = new String[siloNameMap.size()];
            int i = 0;

            while (it.hasNext()) {

                String id = (String) it.next();
                String name = (String) siloNameMap.get(id);
                System.out.println("type " + (i + 1) + " for silo " + name);
                choices[i++] = id;

            }

            String input = getInput("set silo");
            /** silently exit on break event */
            if (input == null)
                return;

            int choice = Integer.parseInt(input);
            // The typed number is 1-based: with three silos, typing 2 reads choices[1]. Typing 0,
            // 4 or a non-number throws, the catch prints the message, and silo keeps its old
            // value.
            silo = (String) siloNameMap.get(choices[choice - 1]);
            System.out.println("silo becomes " + silo);
        } catch (Exception e) {
            System.out.println(
                "Unable to get silo: " + e.getMessage());
        }
    }

    public void setSearchLimit() {
        try {
            String input = getInput("set search limit");

            if (input == null)
                return;   // silent exit on break event
            // Any int is accepted as is, including zero or a negative number; non-numeric input
            // throws NumberFormatException, which is reported, and the old limit stays.
            searchLimit = Integer.parseInt(input);
        } catch (Exception e) {
            System.out.println(
                "Unable to get search limit: " + e.getMessage());
        }
    }

    public void setMatch() {
        try {
            System.out.println("For complete match: press 1");
            System.out.println("For under match: press 2");
            System.out.println("For partial match: press 3");
            String input = getInput("type the match:");

            if (input == null)
                return;   // silent exit on break event
            int choice = Integer.parseInt(input);
            // 1 gives complete and 2 gives under; every other number, such as 0 or 7, falls
            // through to partial, while non-numeric input is caught and leaves match unchanged.
            if (choice == 1)
                match = "complete";
            else if (choice == 2)
                match = "under";
            else
                match = "partial";

        } catch (Exception e) {
            System.out.println("Unable to set Match: " + e.getMessage());
        }
    }

    public void setCloseResult() {
        try {
            String input = getInput("turn on/off shortest match: [y/n]");

            if (input == null)
                return;   // silent exit on break event
            // Only y or Y turns it on; any other answer, including an empty line, turns it off.
            if (input.equalsIgnoreCase("y"))
                closeResult = true;
            else
                closeResult = false;

        } catch (Exception e) {
            System.out.println(
                "Unable to set shortest match: " + e.getMessage());
        }
    }

    public void setBestMatch() {
        try {
            String input = getInput("turn on/off best match: [y/n]");

            if (input == null)
                return;   // silent exit on break event
            if (input.equalsIgnoreCase("y"))
                bestMatch = true;
            else
                bestMatch = false;

        } catch (Exception e) {
            System.out.println("Unable to set best match: " + e.getMessage());
        }
    }

    public void setSpellCorrection() {
        try {
            String input = getInput("turn on/off spell correction: [y/n]");

            if (input == null)
                return;   // silent exit on break event

            if (input.equalsIgnoreCase("y"))
                spellCorrection = true;
            else
                spellCorrection = false;

        } catch (Exception e) {
            System.out.println(
                "Unable to set spell correction: " + e.getMessage());
        }
    }
    public void setSpellCorrectionType() {
        // The three prompts run in this order and stop at the first break or failure. Flags
        // answered before that point keep their new values, and later ones keep their old values.
        // For example, answering y to soundCode and then breaking leaves soundCode on and
        // soundSubs and letterSubs as they were.
        if (! setSoundCode()) return;
        if (! setSoundSubs()) return;
        if (! setLetterSubs()) return;
    }
    // return true, if there is no break event
    private boolean setSoundCode() {
        try {
            String input = getInput("turn on/off soundCode: [y/n]");

            if (input == null)
                return false;   // silent exit on break event

            if (input.equalsIgnoreCase("y"))
                soundCode = true;
            else
                soundCode = false;

        } catch (Exception e) {
            System.out.println(
                "Unable to set SoundCode: " + e.getMessage());
            // Returning false on an exception stops setSpellCorrectionType just as a break does.
            return false;
        }
        return true;
    }

    // return true, if there is no break event
    private boolean setSoundSubs() {
        try {
            String input = getInput("turn on/off soundSubs: [y/n]");

            if (input == null)
                return false;   // silent exit on break event

            if (input.equalsIgnoreCase("y"))
                soundSubs = true;
            else
                soundSubs = false;

        } catch (Exception e) {
            System.out.println(
                "Unable to set SoundCode: " + e.getMessage());
            return false;
        }
        return true;
    }

    // return true, if there is no break event
    private boolean setLetterSubs() {
        try {
            String input = getInput("turn on/off letterSubs: [y/n]");

            if (input == null)
                return false;   // silent exit on break event

            if (input.equalsIgnoreCase("y"))
                letterSubs = true;
            else
                letterSubs = false;
        } catch (Exception e) {
            System.out.println(
                "Unable to set LetterSubs: " + e.getMessage());
            return false;
        }
        return true;
    }


    public void setSuggestionLimit() {
        try {
            String input = getInput("set suggestion limit");

            if (input == null)
                return;   // silent exit on break event

            // Same parsing rules as the search limit: any int is stored, and non-numeric input is
            // reported and ignored.
            suggestionLimit = Integer.parseInt(input);

        } catch (Exception e) {
            System.out.println(
                "Unable to get search limit: " + e.getMessage());
        }
    }

    public void setPatternLimit() {
        try {
            String input = getInput("set pattern limit");

            if (input == null)
                return;   // silent exit on break event

            patternLimit = Integer.parseInt(input);

        } catch (Exception e) {
            System.out.println(
                "Unable to get search limit: " + e.getMessage());
        }
    }

    public void setMainDataBase() {
        try {
            String input = getInput("set main database");

            if (input == null)
                return;   // silent exit on break event

            // Stored verbatim, so an empty line sets an empty database name.
            matchDb = input;
        } catch (Exception e) {
            System.out.println(
                "Unable to get main database: " + e.getMessage());
        }
    }

    /**
     * Builds a new spec on every call from the current field values, so changes made after a call
     * do not reach a spec that was already returned.
     */
    public SearchSpec getSearchSpec() {
        SearchSpec ss = new SearchSpec();
        ss.setSilo(silo);
        ss.setLimit(searchLimit);
        ss.setCloseResult(closeResult);
        ss.setBestMatchOnly(bestMatch);
        ss.setMatch(match);
        ss.setSpellSoundCode(soundCode);
        ss.setSpellSoundSubs(soundSubs);
        ss.setSpellLetterSubs(letterSubs);
        ss.setSuggestionLimit(suggestionLimit);
        ss.setPatternLimit(patternLimit);
        ss.setSpellCorrection(spellCorrection);
        /** If 'SpellCorrection' is off but any one of 'soundCode', 'soundSubs', and 'letterSubs' is on,
         *  then turn on spell correction
         */
        if (!spellCorrection) {
            // Reached only when spellCorrection is off; if it is on, the value set above stands
            // whatever the three flags are. Example: spellCorrection false with letterSubs true
            // gives a spec with spell correction true, while the field itself stays false.
            if (!soundCode && !soundSubs && !letterSubs)
                ss.setSpellCorrection(false);
            else
                ss.setSpellCorrection(true);
        }

        return ss;
    }

    public void getMatchOptions() {
        // Reading back through getSearchSpec shows the derived spell correction value: with
        // spellCorrection off but soundCode on, the three sub-flags are printed instead of "off".
        SearchSpec ss = getSearchSpec();
        System.out.println("silo: " + ss.getSilo());
        System.out.println("search Limit: " + ss.getLimit());
        System.out.println("match: " + ss.getMatch());
        System.out.println("shortest match: " + ss.getCloseResult());
        System.out.println("best match only: " + ss.getBestMatchOnly());
        if (ss.getSpellCorrection()) {
            System.out.println(
                "SpellCorrection soundCode: " + ss.getSpellSoundCode());
            System.out.println(
                "SpellCorrection soundSubs: " + ss.getSpellSoundSubs());
            System.out.println(
                "SpellCorrection LetterSubs: " + ss.getSpellLetterSubs());
        } else
            System.out.println("SpellCorrection: off");
        System.out.println("suggestion limit: " + ss.getSuggestionLimit());
        System.out.println("pattern limit: " + ss.getPatternLimit());
        // Taken from the field because the spec does not carry it.
        System.out.println("main database : " + matchDb);

    }

}
