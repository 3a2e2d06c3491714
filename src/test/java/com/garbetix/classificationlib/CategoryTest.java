/*
 * Robolectric tests of the two category screens. Each runs against a backend from Jobs.backend(),
 * created before and stopped after each test. The tree test opens ClassificationsActivity with a
 * type extra and waits for the right-hand list to fill. It then checks the rows and the intent
 * that a subcategory tap starts. The catalogue test reads ClassificationActivity's menu and
 * section lists directly. PublishTest also calls the public row and text helpers.
 */
package com.garbetix.classificationlib;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.classificationlib.view.ClassificationActivity;
import com.garbetix.classificationlib.view.ClassificationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category tree (ClassificationsActivity) and the static catalogue (ClassificationActivity). */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Backend for the current test; tearDown stops it so the next setUp starts from a fresh one.
     */
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
    }

    @After
    public void tearDown() {
        b.stop();
    }

    /** The row of a laid-out list at that adapter position. */
    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // throws unless the caller first waits for the holder to exist.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the tree as its openers do, with the first category's subcategories shown. */
    private ClassificationsActivity tree(int type) throws Exception {
        // setup() takes the activity through create, start and resume, so its lists begin loading
        // before the wait below.
        ClassificationsActivity tree = Robolectric.buildActivity(ClassificationsActivity.class, new Intent().putExtra("type", type)).setup().get();
        RecyclerView right = tree.findViewById(R.id.classidication_right_layout);
        // Requires exactly three subcategories of the first category and a laid-out first row, so
        // the row reads that follow do not hit a null holder.
        Jobs.waitFor(() -> right.getAdapter().getItemCount() == 3 && right.findViewHolderForAdapterPosition(0) != null);
        return tree;
    }

    @Test
    public void treeShowsCategoriesAndOpensTheHallOfASubcategory() throws Exception {
        ClassificationsActivity tree = tree(0);
        RecyclerView left = tree.findViewById(R.id.classidication_left_layout);
        RecyclerView right = tree.findViewById(R.id.classidication_right_layout);
        assertEquals(5, left.getAdapter().getItemCount());
        assertEquals("家政保洁", text(row(left, 0), R.id.item_name));
        assertEquals("深度保洁", text(row(right, 1), R.id.item_home_name));

        // Tapping the second category reloads the right list, and the wait checks that the first
        // row now reads 空调维修. Without it the old rows, which are still laid out, would be clicked.
        row(left, 1).findViewById(R.id.item_left_view).performClick();
        Jobs.waitFor(() -> right.findViewHolderForAdapterPosition(0) != null && text(row(right, 0), R.id.item_home_name).equals("空调维修"));
        row(right, 1).findViewById(R.id.item_home_view).performClick();
        Intent hall = shadowOf(tree).getNextStartedActivity();
        assertEquals("com.garbetix.homelib.view.CategoryHallActivity", hall.getComponent().getClassName());
        // The hall intent carries the tapped category's id and name plus a two_id; for the second
        // category and its second subcategory these are 2, 家电维修 and 1.
        assertEquals(2, hall.getIntExtra("id", 0));
        assertEquals("家电维修", hall.getStringExtra("name"));
        assertEquals(1, hall.getIntExtra("two_id", 0));
    }

    @Test
    public void catalogueShowsTheSectionsOfItsAsset() throws Exception {
        ClassificationActivity catalogue = Robolectric.buildActivity(ClassificationActivity.class).setup().get();
        ListView menu = catalogue.findViewById(R.id.lv_menu);
        ListView home = catalogue.findViewById(R.id.lv_home);
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals("家政保洁", text(catalogue.getWindow().getDecorView(), R.id.tv_titile));
        // Calling getView on the adapter with no recycled view inflates the section at position 1
        // even if the ListView has not laid it out.
        View section = home.getAdapter().getView(1, null, home);
        assertEquals("家电维修", text(section, R.id.blank));
        assertEquals(3, ((GridView) section.findViewById(R.id.gridView)).getAdapter().getCount());

        // performItemClick runs the menu's item-click listener for position 2, which switches the
        // title to the third section's name.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        assertEquals("搬家服务", text(catalogue.getWindow().getDecorView(), R.id.tv_titile));
    }
}
