package pl.selmelor.mojegotowanie.folioview.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.LibraryActivity;
import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.model.ScrollPosition;
import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.signal.SignalFactory;

/**
 * The reading positions left behind in the current folio: going to another article saves the
 * current position, going back restores the last one saved.
 */
@Singleton
public class NavigationController
{
	private final Deque<ScrollPosition> _savedPositions = new ArrayDeque<ScrollPosition>();
	private final Signal<Void> _newPositionSavedSignal;
	private final Signal<Void> _navigatedBackSignal;
	private Folio _currentFolio = null;

	@Inject
	public NavigationController(SignalFactory signalFactory)
	{
		_newPositionSavedSignal = signalFactory.createSignal();
		_navigatedBackSignal = signalFactory.createSignal();
	}

	public Signal<Void> getNewPositionSavedSignal()
	{
		return _newPositionSavedSignal;
	}

	public Signal<Void> getNavigatedBackSignal()
	{
		return _navigatedBackSignal;
	}

	/** Starts a new history for the folio. */
	public synchronized void setCurrentFolio(Folio folio)
	{
		_currentFolio = folio;
		_savedPositions.clear();
	}

	/** Shows the article at the index, saving the current position first; the current article is left as is. */
	public void goToArticle(int index)
	{
		synchronized (this)
		{
			ScrollPosition position = new ScrollPosition(index);
			if (_currentFolio == null || position.equals(_currentFolio.getScrollPosition()))
			{
				return;
			}
			_savedPositions.push(_currentFolio.getScrollPosition());
			_currentFolio.setScrollPosition(position);
		}
		_newPositionSavedSignal.dispatch(null);
	}

	public synchronized boolean canGoToPreviousReadingPosition()
	{
		return !_savedPositions.isEmpty();
	}

	public void goToLastSavedPosition()
	{
		synchronized (this)
		{
			if (_currentFolio == null || _savedPositions.isEmpty())
			{
				return;
			}
			_currentFolio.setScrollPosition(_savedPositions.pop());
		}
		_navigatedBackSignal.dispatch(null);
	}

	/** Opens the library screen, returning to it when it is below in the task. */
	public void gotoLibrary()
	{
		Activity activity = MainApplication.getCurrentActivity();
		Context context = (activity != null) ? activity : MainApplication.getAppContext();
		Intent intent = new Intent(context, LibraryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (activity == null)
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
