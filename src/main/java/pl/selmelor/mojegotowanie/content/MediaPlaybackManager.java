/*
 * Stateless; Dagger builds it through its empty @Inject constructor.
 */
package pl.selmelor.mojegotowanie.content;

import javax.inject.Inject;

public class MediaPlaybackManager
{
	@Inject
	public MediaPlaybackManager()
	{
	}
}
