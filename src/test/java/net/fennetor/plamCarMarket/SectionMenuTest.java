package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuSecondCar;
import net.fennetor.plamCarMarket.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionMenuTest {

	@Test
	public void secondCarMenuShowsItsSevenLabels() {
		MainMenuSecondCar menu = Robolectric.setupActivity(MainMenuSecondCar.class);
		GridView grid = (GridView) menu.findViewById(R.id.maingridview);
		assertEquals(7, grid.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			TextView label = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.icontext);
			assertEquals(Constants.SECOND_HAND_VCAR_STRING[i], label.getText().toString());
		}
	}
}
