/*
 * Plain Fragment that only declares an intro image and a title field for ButterKnife to fill; it
 * has no lifecycle code.
 */
package uz.spiral.ieltspeaking.ui.test.TestIntroFragment;

import android.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import uz.spiral.ieltspeaking.R;

public class TestIntroFragment extends Fragment {
    @BindView(R.id.image_intro)
    ImageView imageIntro;
    @BindView(R.id.text_intro_title)
    TextView textIntroTitle;

}
