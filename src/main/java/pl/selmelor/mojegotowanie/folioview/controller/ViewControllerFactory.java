/*
 * Builds the folio screen's view controllers, passing them the injected collaborators, so callers
 * supply only the activity and the folio. Each call makes a new controller, and the factory keeps
 * no reference to it.
 */
package pl.selmelor.mojegotowanie.folioview.controller;

import android.app.Activity;

import javax.inject.Inject;

import pl.selmelor.mojegotowanie.content.ContentFactory;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

public class ViewControllerFactory
{
	private final ContentFactory _contentFactory;
	/**
	 * NavigationController is a singleton, so every folio controller shares one reading history.
	 */
	private final NavigationController _navigationController;
	private final ThreadUtils _threadUtils;

	@Inject
	public ViewControllerFactory(ContentFactory contentFactory, NavigationController navigationController, ThreadUtils threadUtils)
	{
		_contentFactory = contentFactory;
		_navigationController = navigationController;
		_threadUtils = threadUtils;
	}

	public HudViewController createHudViewController(Activity activity, Folio folio)
	{
		return new HudViewController(activity, folio, _threadUtils);
	}

	public FolioViewController createFolioController(Folio folio, Activity activity)
	{
		return new FolioViewController(folio, activity, _contentFactory, _navigationController, _threadUtils);
	}
}
