/*
 * Checks that AlertNotificationPresenter sends a handle call for each supported alert type and
 * reports back to its view. It also checks that other types are turned away with one message.
 * Screen appends messages, loading texts and handle results to told in call order, so one list
 * shows both sequence and content.
 */
package cn.soldaro.minshcampus.notification.presenter;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.notification.contract.AlertNotificationContract;
import cn.soldaro.minshcampus.notification.entity.AlertPerson;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlertNotificationPresenterTest {

    /** The alert screen's side of the contract, noting what the presenter tells it. */
    static class Screen implements AlertNotificationContract.View {
        /**
         * Written by the presenter's callbacks and read by the await condition, so it records
         * every reported event in order.
         */
        final List<String> told = new ArrayList<>();

        public void show_message(String msg) { told.add(msg); }
        public Context context() { return SoldaroApplication.getmInstance(); }
        public void showAlertInformation(List<AlertPerson> list) { }
        public void showPlaceInfo(List<BuildingLocate> list) { }
        public void showAlertHandle(int position, int handleStatus) { told.add("handled " + position + " " + handleStatus); }
        public void showLoading(String text) { told.add(text); }
        public void hideLoading() { }
    }

    @Test
    public void handleCallGoesToTheEndpointOfItsAlertType() {
        CampusTests.loggedIn();
        Screen screen = new Screen();
        AlertNotificationPresenter presenter = new AlertNotificationPresenter(screen);
        // an alert id of each type; the server refuses an id sent to another type's endpoint
        Object[][] alerts = {{"device_offline", 26}, {"black_list", 5}, {"white_list", 6}, {"not_come_back", 11}, {"come_back_late", 16}, {"long_time_no_leave", 21}};
        for (int i = 0; i < alerts.length; i++) {
            // told is cleared each round so that the assertion sees only this call's loading text
            // and result.
            screen.told.clear();
            // The position is the loop index and the status alternates 1, 2, 1, … through 1 + i %
            // 2, so each result line shows which call it answers.
            presenter.alertHandle((String) alerts[i][0], i, 1 + i % 2, (Integer) alerts[i][1]);
            // The loading text comes first and the result later, so more than one entry means the
            // answer has arrived.
            CampusTests.await(() -> screen.told.size() > 1);
            assertEquals("[正在处理..., handled " + i + " " + (1 + i % 2) + "]", screen.told.toString());
        }
        screen.told.clear();
        // After both calls, the list must hold a single refusal message and no loading text. It is
        // checked at once, without waiting.
        presenter.alertHandle("crowded", 0, 1, 31);
        presenter.alertHandle("unknown", 0, 1, 31);
        assertEquals("[暂不支持该类型报警操作]", screen.told.toString());
    }
}
