/*
 * Orders ItemPropertyStyle objects ascending by attribute order, through one lazily created
 * comparator shared via getInstance. If either argument is not an ItemPropertyStyle, the pair
 * compares as equal, so a stable sort leaves such elements in their relative place.
 */
package com.ibm.atlas.portlets.administration.classesitems.util;

import com.ibm.atlas.util.ItemPropertyStyle;

import java.util.Comparator;

public class ItemPropertyStyleComparator implements Comparator {
    static final String cpr = "Licensed Materials - Property of Examplesoft\r\n" +
            "\r\n" +
            "(C) Copyright Examplesoft Ltd. 2005, 2007 All Rights Reserved.\r\n" +
            "\r\n" +
            "US Government Users Restricted Rights - Use, duplication or\r\n" +
            "disclosure restricted by GSA ADP Schedule Contract with\r\n" +
            "Examplesoft Ltd.\r\n";
    private static ItemPropertyStyleComparator instance;


    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static ItemPropertyStyleComparator getInstance ()
    {
        if (ItemPropertyStyleComparator.instance == null)
        {
            ItemPropertyStyleComparator.instance = new ItemPropertyStyleComparator();
        }

        return ItemPropertyStyleComparator.instance;
    }

    public int compare (Object o1, Object o2)
    {
        if( o1 instanceof ItemPropertyStyle &&
                o2 instanceof ItemPropertyStyle )
        {
            int o1Pos = ((ItemPropertyStyle)o1).getAttOrder();
            int o2Pos = ((ItemPropertyStyle)o2).getAttOrder();

            // Explicit comparisons map the orders to -1, 1 or 0. For example, orders 2 and 5 give
            // -1, 5 and 2 give 1, and equal orders give 0.
            if (o1Pos < o2Pos)
            {
                return -1;
            }

            if (o1Pos > o2Pos)
            {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Overloads rather than overrides Comparator.equals(Object). It returns true only when both
     * arguments are ItemPropertyStyle objects with equal attribute order.
     */
    public boolean equals (Object o1, Object o2)
    {
        if( o1 instanceof ItemPropertyStyle &&
                o2 instanceof ItemPropertyStyle )
        {
            if (((ItemPropertyStyle)o1).getAttOrder() ==
                    ((ItemPropertyStyle)o2).getAttOrder() )
            {
                return true;
            }

            return false;
         }

        return false;
    }
}
