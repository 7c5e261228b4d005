package com.quavaza.views;

import com.quavaza.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class CustomListViewTest extends AppTestCase {

    @Test
    public void theEndAsksForOneMorePageUntilTheLastIsShown() {
        CustomListView list = new CustomListView(RuntimeEnvironment.getApplication());
        final int[] loads = {0};
        list.setOnLoadListener(() -> loads[0]++);
        list.setPage(1, 3);
        list.onScroll(list, 0, 5, 10);
        assertEquals(0, loads[0]);
        list.onScroll(list, 5, 5, 10);
        list.onScroll(list, 6, 4, 10);
        assertEquals(1, loads[0]);
        list.setPage(2, 3);
        list.onScroll(list, 10, 5, 15);
        assertEquals(2, loads[0]);
        list.setPage(3, 3);
        list.onScroll(list, 15, 5, 20);
        assertEquals(2, loads[0]);
    }
}
