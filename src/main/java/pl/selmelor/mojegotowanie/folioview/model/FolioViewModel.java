/*
 * Holds the folio being read and the orientation its layout was built for. Changing the folio
 * dispatches a message carrying both the old and the new folio, so listeners can detach from the
 * old one. The orientation is stored without any signal or check.
 */
package pl.selmelor.mojegotowanie.folioview.model;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.foliomodel.SupportedOrientations;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.model.Orientation;
import pl.selmelor.mojegotowanie.signal.ChangeSignalMessage;
import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.signal.SignalFactory;

/**
 * The folio being read and the orientation its layout was built for.
 */
@Singleton
public class FolioViewModel
{
	private final Signal<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
	private Folio _currentFolio = null;
	private Orientation _currentOrientation = null;

	@Inject
	public FolioViewModel(SignalFactory signalFactory)
	{
		_currentFolioChangedSignal = signalFactory.createSignal();
	}

	public Folio getCurrentFolio()
	{
		return _currentFolio;
	}

	public void setCurrentFolio(Folio folio)
	{
		Folio oldFolio = _currentFolio;
		// Setting the same folio again dispatches nothing; setting null dispatches (old folio,
		// null).
		if (oldFolio != folio)
		{
			_currentFolio = folio;
			_currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
		}
	}

	public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal()
	{
		return _currentFolioChangedSignal;
	}

	/** The current folio's supported orientations; NONE when no folio is being read. */
	public SupportedOrientations getOrientationToRequest()
	{
		// Without a folio this returns NONE, so no orientation is requested.
		return _currentFolio == null ? SupportedOrientations.NONE : _currentFolio.getSupportedOrientations();
	}

	public Orientation getCurrentOrientation()
	{
		return _currentOrientation;
	}

	public void setCurrentOrientation(Orientation orientation)
	{
		_currentOrientation = orientation;
	}
}
