/*
 * Tracks a group of content items and tells a listener when every item has reached at least a
 * given ready state, and again when any item falls back below it. Items are sorted into ready and
 * pending sets by comparing ready-state ordinals. The handler registers with each item's lifecycle
 * delegate and re-sorts an item whenever that delegate dispatches it. Listener calls fire only
 * when the pending set changes between empty and non-empty.
 */
package pl.selmelor.mojegotowanie.content;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.selmelor.mojegotowanie.content.delegates.IContentLifecycle;
import pl.selmelor.mojegotowanie.content.overlays.IOverlayView;
import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

/**
 * Handler used to detect when a group of content is displayed. Can be enabled/disabled at will.
 */
public class ContentReadyHandler implements Signal.Handler<IContent>
{
  private final ThreadUtils _threadUtils;
  private final Object _key;
  private final ContentReadyListener _listener;
  private final List<IContent> _contentList;
  private final IContentLifecycle.ReadyState _readyState;
  /**
   * An item counts as ready when its state's ordinal is at least this value. With a threshold of
   * 2, an item at 3 is ready and one at 1 is pending.
   */
  private final int _readyStateOrdinal;

  private final Set<IContent> _pendingContent = new HashSet<IContent>();
  private final Set<IContent> _readyContent = new HashSet<IContent>();
  private boolean _enabled = true;
  /**
   * Remembers the last state reported to the listener, so show and hide are each sent once per
   * transition.
   */
  private boolean _contentShown = false;

  public ContentReadyHandler(Object key, List<IContent> contentList, ContentReadyListener listener, IContentLifecycle.ReadyState readyState, ThreadUtils threadUtils)
  {
    _threadUtils = threadUtils;
    _key = key;
    _listener = listener;
    _contentList = contentList;
    _readyState = readyState;
    _readyStateOrdinal = readyState.ordinal();

    for (IContent content : contentList)
    {
      if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal)
      {
        _readyContent.add(content);
      }
      else
      {
        _pendingContent.add(content);
      }
      content.getLifecycleDelegate().addReadyToDisplayHandler(this);
    }

    // This can call onShowContent before the constructor returns, because an empty list or one
    // whose items are all ready leaves nothing pending.
    updateContentShown();
  }

  public void setEnabled(boolean enabled)
  {
    if (_enabled != enabled)
    {
      _enabled = enabled;

      for (final IContent content : _contentList)
      {
        if (_enabled)
        {
          if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal)
          {
            _readyContent.add(content);
            _pendingContent.remove(content);
          }
          else
          {
            _pendingContent.add(content);
            _readyContent.remove(content);
          }

          content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }
        else
        {
          // While disabled, no events arrive and _contentShown keeps its old value. On re-enable,
          // onShowContent fires only if the group was previously hidden.
          content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
          _pendingContent.clear();
          _readyContent.clear();
        }
      }

      if (_enabled)
      {
        updateContentShown();
      }
    }
  }

  @Override
  public void onDispatch(final IContent data)
  {
    // Off the main thread the call re-posts itself, so both sets are changed only on the UI
    // thread. _enabled is read when the posted call runs.
    if (!_threadUtils.isMainThread())
    {
      _threadUtils.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          ContentReadyHandler.this.onDispatch(data);
        }
      });
    }
    else if (_enabled)
    {
      IContentLifecycle.ReadyState readyState = data.getLifecycleDelegate().getReadyState();
      // The item moves between the sets, because its state can also drop below the threshold,
      // which can trigger a hide.
      if (readyState.ordinal() >= _readyStateOrdinal)
      {
        _readyContent.add(data);
        _pendingContent.remove(data);
      }
      else
      {
        _pendingContent.add(data);
        _readyContent.remove(data);
      }

      DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
          _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(), data.getClass().getSimpleName(), data instanceof IOverlayView ? ((IOverlayView)data).getData().id : null);
      updateContentShown();
    }
  }

  private void updateContentShown()
  {
    if (_pendingContent.isEmpty())
    {
      if (!_contentShown)
      {
        _contentShown = true;
        _listener.onShowContent(_key);
      }
    }
    else
    {
      if (_contentShown)
      {
        _contentShown = false;
        _listener.onHideContent(_key);
      }
    }
  }

  /**
   * Listener notified when the content group is shown or hidden
   */
  public interface ContentReadyListener
  {
    void onShowContent(Object key);
    void onHideContent(Object key);
  }
}
