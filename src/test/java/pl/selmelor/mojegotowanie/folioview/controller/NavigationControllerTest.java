/*
 * Unit tests for the navigation controller's back stack and the view model's orientation choice.
 * They use an in-memory folio of three articles with empty URIs, so no files are read. Signal
 * listeners record the order of save and back events for the back-stack test.
 */
package pl.selmelor.mojegotowanie.folioview.controller;

import static org.junit.Assert.*;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.selmelor.mojegotowanie.foliomodel.SupportedOrientations;
import pl.selmelor.mojegotowanie.folioview.model.FolioViewModel;
import pl.selmelor.mojegotowanie.model.Article;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.model.ScrollPosition;
import pl.selmelor.mojegotowanie.signal.SignalFactory;
import pl.selmelor.mojegotowanie.utils.ModificationKey;

@RunWith(RobolectricTestRunner.class)
public class NavigationControllerTest
{
	private static Folio folio(SupportedOrientations orientations)
	{
		// The same key is passed to the Folio constructor and to each addArticle call.
		ModificationKey key = new ModificationKey();
		Folio folio = new Folio("f", key, "F", Uri.EMPTY, orientations, false, null);
		for (int i = 0; i < 3; i++)
		{
			folio.addArticle(key, new Article("a" + i, key, null, false, Uri.EMPTY));
		}
		return folio;
	}

	@Test
	public void backStackRestoresTheLastPositionSaved()
	{
		List<String> seen = new ArrayList<String>();
		NavigationController navigation = new NavigationController(new SignalFactory());
		// Both listeners append to one list, so the final assertion checks the order of saves and
		// backs, not just their counts.
		navigation.getNewPositionSavedSignal().add(unused -> seen.add("saved"));
		navigation.getNavigatedBackSignal().add(unused -> seen.add("back"));
		Folio folio = folio(SupportedOrientations.BOTH);
		navigation.setCurrentFolio(folio);
		// As the reader's view does when it shows the first article.
		folio.setScrollPosition(new ScrollPosition(0));
		// Going to article 0 while already at position 0 saves nothing, so no previous position
		// exists yet.
		navigation.goToArticle(0);
		assertFalse(navigation.canGoToPreviousReadingPosition());
		navigation.goToArticle(1);
		// The jumps to 1 and to 2 each save a position. Going back restores position 1 and fires
		// one back event, and one entry still remains.
		navigation.goToArticle(2);
		navigation.goToLastSavedPosition();
		assertEquals(new ScrollPosition(1), folio.getScrollPosition());
		assertTrue(navigation.canGoToPreviousReadingPosition());
		// Setting the folio again empties the back stack; going back afterwards changes nothing
		// and fires no second back event.
		navigation.setCurrentFolio(folio);
		assertFalse(navigation.canGoToPreviousReadingPosition());
		navigation.goToLastSavedPosition();
		assertEquals(new ScrollPosition(1), folio.getScrollPosition());
		assertEquals(List.of("saved", "saved", "back"), seen);
	}

	@Test
	public void orientationToRequestIsTheFoliosOrNone()
	{
		FolioViewModel model = new FolioViewModel(new SignalFactory());
		// With no folio set, the orientation to request is NONE.
		assertEquals(SupportedOrientations.NONE, model.getOrientationToRequest());
		model.setCurrentFolio(folio(SupportedOrientations.LANDSCAPE_ONLY));
		assertEquals(SupportedOrientations.LANDSCAPE_ONLY, model.getOrientationToRequest());
	}
}
