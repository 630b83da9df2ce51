/*
 * Calls between this screen's presenter and its activity: the presenter reports a loaded or empty
 * list, and the activity handles row delete, select and edit.
 */
package uz.spiral.ieltspeaking.ui.customTestList;

import android.view.View;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.data.local.model.CustomTestListModel;
import uz.spiral.ieltspeaking.ui.base.MvpView;

public interface CustomTestListView extends MvpView {

     void showEmptyState();
     void showCustomTests(ArrayList<CustomTestListModel> customTests);
     void onDeleteRequested(CustomTestListModel model, int position);
     void onTestSelected(View v, CustomTestListModel model, boolean started);
     void onEditRequested(CustomTestListModel model, int position);
}
