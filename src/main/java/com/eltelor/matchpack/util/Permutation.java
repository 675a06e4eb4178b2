package com.eltelor.matchpack.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Permutate n - m elements from a list with the size of n
 * The result is a Set which contains a list of the rest of elements
 *
 */

public class Permutation {
    private Set set = new HashSet(); // contains "drop" lists of elements
    private int limit;
    private int drop; // # elements to be dropped

    public Permutation() {
    }

    public Permutation(int drop) {
        this.drop = drop;
    }

    public Set compute(List l) {
        HashSet result = new HashSet();
        limit = l.size() - drop;
        if (limit <= 0)
            return result;
        /**
         * Convension: first element has index 1 <p>
         * e.g. m: 2, n: 3 (n - m), select 3 from a list of 5   
         * (1, 2, 3, 4, 5) ==> 1    4          5
         */
        compute(l, new ArrayList(), result, false);
        return result;
    }

    /**
     * get permutation which contains a list of items
     * @param query string of words, such as "a b c d"
     * @return Set: list of Strings
     */
    public Set compute(String query) {
        List l = convertStringToList(query);
        HashSet result = new HashSet();
        limit = l.size() - drop;
        if (limit <= 0)
            return result;
        /**
         * Convension: first element has index 1 <p>
         * e.g. m: 2, n: 3 (n - m), select 3 from a list of 5   
         * (1, 2, 3, 4, 5) ==> 1    4          5
         */
        compute(l, new ArrayList(), result, true);
        return result;
    }
    /** build new list */
    private List buildNewList(List l, int index) {
        ArrayList temp = new ArrayList(l);
        temp.remove(index);
        return temp;
    }
    public void compute(
        List list,
        List dropped,
        Set set,
        boolean convertToString
    ) {
        if (list.size() == 0)
            return;
        for (int i = 0; i < list.size(); i++) {
            if (list.size() >= limit) {
                if (list.size() == limit) {
                    if (convertToString)
                        set.add(convertListToString(list));
                    else
                        set.add(list);
                    return;
                } // end if
                dropped.add(list.get(i));
                compute(buildNewList(list, i), dropped, set, convertToString);
            } // end if
        } // end for loop
    }
    /**
     * convert list to string
     */
    static public String convertListToString(List l) {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = l.iterator(); it.hasNext();) {
            String temp = (String) it.next();
            sb.append(temp);
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * convert string to list
     */

    static public List convertStringToList(String query) {
        StringTokenizer st = new StringTokenizer(query);
        ArrayList tokens = new ArrayList();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            tokens.add(token);
        }
        return tokens;
    }

    public void setDrop(int drop) {
        this.drop = drop;
    }

    public int getDrop() {
        return drop;
    }
    /**
     * Testing only
     */
    public static void main(String[] args) throws IOException {
        Permutation p = new Permutation();
        ArrayList l = new ArrayList();
        BufferedReader br =
            new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            l.clear();
            System.out.println("Enter the size of list: ");
            System.out.println("Hit enter to exit ");

            String input = br.readLine();
            if (input == null || input.length() == 0)
                break;
            int size = Integer.parseInt(input);

            for (int i = 1; i <= size; i++) {
                l.add(new Integer(i).toString());
            }
            System.out.println("Enter the number of elements to be dropped: ");
            System.out.println("Hit enter to exit ");
            input = br.readLine();
            if (input == null || input.length() == 0)
                break;
            int drop = Integer.parseInt(input);

            p.setDrop(drop);
            Set s = p.compute(l);
            for (Iterator it = s.iterator(); it.hasNext();) {
                List temp = (List) it.next();
                System.out.println(temp.toString());
            }
        }
        br.close();
        return;
    }
}
