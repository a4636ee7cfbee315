package com.elbevio.meta.modules.metahome.course;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.modules.metahome.HomeTestUser;
import com.elbevio.meta.modules.metahome.R;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.next.AppTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Course detail: the plan list from the backend, and a live plan that goes to the live room with liveParams.
 */
@RunWith(AppTestRunner.class)
public class CourseDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        HomeTestUser.login();
    }

    @After
    public void tearDown() {
        HomeTestUser.logout();
    }

    private CourseDetailActivity open(String stuCouId) throws Exception {
        Intent intent = new Intent().putExtra("stu_cou_id", stuCouId);
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        return controller.get();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void livePlanEntersTheLiveRoomWithItsConfig() throws Exception {
        final CourseDetailActivity activity = open("501");
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        HomeTestUser.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // header + plans 701 (ended), 702 (live), 703 (not started)
        assertEquals("少年创境·太空", ((android.widget.TextView) activity.findViewById(R.id.cl_nav).findViewById(R.id.tv_title)).getText().toString());

        row(list, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertNull("an ended plan starts nothing", shadowOf(activity).getNextStartedActivity());

        row(list, 2).performClick();
        HomeTestUser.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evrirex.meta.base.live.framework.live.LiveActivity", live.getComponent().getClassName());
        JSONObject params = new JSONObject(live.getStringExtra("liveParams"));
        assertEquals("702", params.getString("planId"));
        assertEquals("少年创境·太空", params.getString("courseName"));
        assertTrue(Math.abs(Long.parseLong(params.getString("enterTime")) - System.currentTimeMillis() / 1000) < 10);
        JSONObject data = new JSONObject(params.getString("data"));
        assertEquals(301, data.getJSONObject("courseInfo").getLong("id"));
        assertEquals("room_702", data.getJSONObject("ircConfig").getJSONArray("ircRoomId").getString(0));
        // the clock offset is kept as a long for the live plugins
        assertTrue(Math.abs(ShareDataManager.getInstance().getLong("sys_client_alter_time", 99999, 1)) < 5000);
    }

    @Test
    public void unknownCourseShowsTheErrorPanel() throws Exception {
        CourseDetailActivity activity = open("999");
        HomeTestUser.waitFor(() -> activity.findViewById(R.id.cl_error).getVisibility() == View.VISIBLE);
    }
}
