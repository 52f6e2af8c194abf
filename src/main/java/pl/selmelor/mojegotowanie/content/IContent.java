package pl.selmelor.mojegotowanie.content;

import pl.selmelor.mojegotowanie.content.delegates.IContentLifecycle;

/**
 * A piece of tile content. Every implementation is an android.view.View.
 */
public interface IContent
{
	IContentLifecycle getLifecycleDelegate();
}
