/*
 * A raw Comparator for SortItem objects by their sort letter; it casts both arguments, so it works
 * only on SortItem elements.
 */
package com.belsatro.shareme.view.sort_view;

import java.util.Comparator;

/**
 * 说明：排序比较器
 */
public class LetterComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSortModels((SortItem) lhs, (SortItem) rhs);
    }

    public int compareSortModels(SortItem a, SortItem b) {
        //“#”排在最前，“@”排在最后，其余按字母顺序
        int ret = -1;
        if (a.getSortLetter().equals(b.getSortLetter())) {
            return 0;
        }
        // For example, ("@", "A") and ("B", "#") give 1, ("#", "A") gives -1, and two ordinary
        // letters such as "A" and "B" fall through to String.compareTo.
        if (a.getSortLetter().equals("@") || b.getSortLetter().equals("#")) {
            ret = 1;
        } else if (a.getSortLetter().equals("#"))
            ret = -1;
        else if (b.getSortLetter().equals("@"))
            return -1;
        else {
            return a.getSortLetter().compareTo(b.getSortLetter());
        }
        return ret;
    }
}
