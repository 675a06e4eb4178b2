/*
 * Runs an interactive Swing menu for editing the base forms held by a LexiconSpellCheckSoundCode
 * instance. The user can look up the bases of a variant, add or remove a base, import variant-base
 * pairs from a file, or serialize the lexicon. main shows an indeterminate progress dialog while
 * the constructor loads the lexicon, then hands control to doManagement, whose loop shows each
 * option's result in a message dialog. Changes stay in the loaded lexicon until option 5
 * serializes them, and quitting or cancelling exits the JVM.
 */
package com.eltelor.matchpack.lexicon.dictionary;

import com.eltelor.matchpack.lexicon.WordEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

/**
 * Quick-and-dirty utility to manage lexicon additions
 *
 */
public class LexiconManagement  {

    /**
     * Loaded once in the constructor and changed in memory by the add, remove and import options.
     */
    LexiconSpellCheckSoundCode fLexicon = new LexiconSpellCheckSoundCode();

    public LexiconManagement() throws Exception {
        fLexicon.loadResource(null);
    }

    /**
     * Loops until the option dialog is cancelled (null) and then exits. Options are matched
     * case-insensitively, so 'q' also quits at once without serializing.
     */
    public void doManagement() throws Exception {

        String var=null,base=null,msg=null,file_name=null;
        boolean ret;
        String res = "GO";
        while(res!=null) {
            res = JOptionPane.showInputDialog(null,
                    "-'1' to get base form(s)\n-'2' to add a base form\n-'3' add base forms from file\n-'4' to remove a base form\n-'5' to save changes to Lexicon\n-'Q' to cancel updates and quit:\n\nEnter option:");
            if(res==null)  // cancelled operation
                break;

            if(res.equalsIgnoreCase("Q")) {
                System.exit(0);
            } else if(res.equalsIgnoreCase("1")) {
                var = JOptionPane.showInputDialog(null,"Enter variant to get base form(s) for:");
                if(var != null && var.length() > 0) {
                    // Each WordEntry returned gives one base with its category and form.
                    WordEntry[] bases = fLexicon.getBases(var);
                    msg = "Base form(s) for '" + var + "':\n";
                    for(int k=0; k<bases.length; k++) {
                        msg += bases[k].getBase() + " category: " + bases[k].getCategory() + " form: " +
                                bases[k].getForm() + "\n";
                    }
                }
            } else if(res.equalsIgnoreCase("2")) {
                var = JOptionPane.showInputDialog(null,"Enter variant to ADD a base form to:");
                base = JOptionPane.showInputDialog(null,"Enter new base form for '"+var+"':");
                // A false result from addNewBaseForWord is reported as the base already existing
                // for the variant.
                ret = fLexicon.addNewBaseForWord(var, base);
                msg = (ret) ? ("New base '"+base+"' has been added for '"+var+"'.") :
                    ("New base '"+base+"' already exists for '"+var+"'.");
            } else if(res.equalsIgnoreCase("3")) {
                try {
                    msg = batchImportFromFile();
                } catch(Exception e) {
                    // a malformed or unreadable file is reported; unsaved changes are kept
                    msg = e.getMessage();
                }
            } else if (res.equalsIgnoreCase("4")) {
                var = JOptionPane.showInputDialog(null,"Enter variant to REMOVE a base form to:");
                base = JOptionPane.showInputDialog(null,"Enter base form to REMOVE from '"+var+"':");
                // A false result is reported as the base being part of the original lexicon.
                ret = fLexicon.removeBaseForWord(var, base);
                msg = (ret) ? ("Base '"+base+"' has been removed for '"+var+"'") :
                    ("Base '"+base+"' can not be removed from '"+var+"'.\nIt is part of the original lexicon.");
            } else if(res.equalsIgnoreCase("5")) {
                // serializeLexicon returns the name of the file it wrote, which is shown to the
                // user.
                file_name = fLexicon.serializeLexicon();
                msg = "Lexicon serialized to file: "+file_name;
            }
            JOptionPane.showMessageDialog(null,msg);
        } // end while loop

        msg = "";
        // Cancelling the menu also ends the program, and nothing is serialized here.
        System.exit(0);
    }

    static public void main(String [] args) {

        try {
            JProgressBar p_bar = new JProgressBar();
            JDialog dlg = new JDialog();
            dlg.setSize(300, 50);
            dlg.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
            dlg.getContentPane().add(p_bar);
            p_bar.setStringPainted(true);
            p_bar.setString("Loading Lexicon");
            p_bar.setIndeterminate(true);
            dlg.setTitle("Lexicon Management");
            dlg.setLocationRelativeTo(null);

            // The dialog is shown before the lexicon load starts and disposed when the constructor
            // returns, so it stays visible for the whole load.
            dlg.show();

            // instantiate Lexicon management object + do loading
            LexiconManagement lm = new LexiconManagement();

            dlg.dispose();
            lm.doManagement();
        } catch(Exception e) {
            // unable to read lexicon.
            e.printStackTrace();
        }
        
    }

    /**
     * Reads a file of 'variant||base' lines and adds each pair, returning a summary, or null if
     * the chooser is cancelled. Only the first line is shown for confirmation. A line without '||'
     * throws, but pairs added from earlier lines stay in the lexicon.
     */
    private String batchImportFromFile() throws Exception {
        JFileChooser chooser = new JFileChooser();
        chooser.setApproveButtonText("Select file with new base forms");
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        int selectionCode = chooser.showOpenDialog(null);
        if (selectionCode == JFileChooser.CANCEL_OPTION)
            return null;

        // read variants and new base forms from file
        // file format is "variant||base"
        File f = chooser.getSelectedFile();
        BufferedReader rdr = new BufferedReader(new FileReader(f));
        String line=null, base=null, variant=null;
        int idx=0,cnt=0,added=0;
        boolean verified_correct_format=false;
        while ((line = rdr.readLine()) != null) {
            idx = line.indexOf("||");
            if(idx==-1) {
                rdr.close();
                throw new Exception("Input file is not in correct format.\nFormat is variant||base.");
            }
            // The split is at the first '||', so 'colour||color||x' gives variant 'colour' and
            // base 'color||x'.
            variant = line.substring(0,idx);
            base = line.substring(idx+2);
            cnt++;
            if(!verified_correct_format) {
                String msg = "File is formatted with variant = '"+variant+"' and base = '"+base+
                        "' \nIs this correct?";
                int res = JOptionPane.showConfirmDialog(null,msg);
                // 0 is JOptionPane.YES_OPTION, and because this check comes before the first add,
                // cancelling here adds nothing.
                if(res != 0) { // anything but yes (0) cancels
                    rdr.close();
                    return "Operation cancelled by user.";
                }
                else
                    verified_correct_format = true;
            }
            // added counts only the pairs that addNewBaseForWord accepted; e.g. 5 lines with 2
            // rejected report 3 added out of 5.
            added += (fLexicon.addNewBaseForWord(variant, base)) ? 1 : 0;
        }
        rdr.close();

        return "Operation complete with "+added+" new base forms added out of "+cnt+" from input file.";
    }
}
