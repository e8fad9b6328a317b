/*
 * Orders version strings by splitting them on runs of non-alphanumeric characters and comparing
 * them part by part.
 */
package app.upgrade;

import java.util.Comparator;

public class VersionComparator implements Comparator<String> {
    public VersionComparator(UpgradeSeed seed) {
    }

    @Override
    public int compare(String o1, String o2) {
        if(o1==null&&o2==null) return 0;
        if(o1==null) return -1;
        if(o2==null) return 1;
        String[] split1 = o1.split("[^a-zA-Z0-9]+");
        String[] split2 = o2.split("[^a-zA-Z0-9]+");
        int length=Math.min(split1.length,split2.length);
        for(int i=0;i<=length;i++){
            // The string that runs out of parts first is smaller, so "1.2" sorts before "1.2.0".
            if(i==split1.length){
                return i==split2.length?0:-1;
            }
            if(i==split2.length){
                return 1;
            }
            // Non-numeric parts count as the largest number
            int a=Integer.MAX_VALUE;
            int b=Integer.MAX_VALUE;
            try{
                a=Integer.parseInt(split1[i]);
            }catch (Exception e){}
            try{
                b=Integer.parseInt(split2[i]);
            }catch (Exception e){}
            // Numeric parts compare by value, so "10" is above "9"; a text part is above any
            // number.
            if(a!=b){
                return a-b;
            }
            // Equal values fall back to text order, so "01" sorts before "1".
            int compare=split1[i].compareTo(split2[i]);
            if(compare!=0){
                return compare;
            }
        }
        return 0;
    }
}
