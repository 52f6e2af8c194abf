package pl.selmelor.mojegotowanie.library.operation;

import java.util.concurrent.Executor;

import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.signal.Signal;

/**
 * Work that runs once on an executor. A failure is recorded (getThrowable); when the work ends,
 * failed, cancelled or done, the work-done signal dispatches the operation on the executor's thread.
 *
 * @param <P> the type of the operation's progress
 */
public abstract class Operation<P>
{
	public static class DoubleStartException extends Exception
	{
		public DoubleStartException()
		{
			super("The operation has already been started");
		}
	}

	private final Signal<Operation<P>> _workDoneSignal = new Signal<Operation<P>>();
	private boolean _started = false;
	private volatile boolean _cancelled = false;
	private volatile Throwable _throwable = null;

	public synchronized void start(Executor executor) throws DoubleStartException
	{
		if (_started)
		{
			throw new DoubleStartException();
		}
		_started = true;
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (!_cancelled)
					{
						work();
					}
				}
				catch (Throwable t)
				{
					DpsLog.e(DpsLogCategory.FOLIO_VIEW, t);
					_throwable = t;
				}
				_workDoneSignal.dispatch(Operation.this);
			}
		});
	}

	/** Asks the work to stop; it stops at its next isCancelled check. */
	public void cancel()
	{
		_cancelled = true;
	}

	protected boolean isCancelled()
	{
		return _cancelled;
	}

	/** The failure of the work, or null. */
	public Throwable getThrowable()
	{
		return _throwable;
	}

	public Signal<Operation<P>> getWorkDoneSignal()
	{
		return _workDoneSignal;
	}

	protected abstract void work() throws Exception;
}
