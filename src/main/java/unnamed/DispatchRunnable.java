/*
 * Bundles many small deferred actions into one Runnable. The int kind chosen at construction
 * selects the branch run() takes; context is the object acted on and payload is the argument
 * handed to it. Branches cover menu popup and font callbacks, forwarding to the delegates of call,
 * stream and listener wrappers, DNS resolution, future callbacks, executor tasks under a strict
 * network policy, subchannel address and transport state changes, a bounded task dispatcher loop,
 * and applying name-resolution results and service config to a channel. Each branch casts context
 * and payload to the types it expects, so a kind paired with objects of other types fails with
 * ClassCastException.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DispatchRunnable implements Runnable
{
    /**
     * Selects the branch of run(). Values 0 to 28 each have their own case, and any other value
     * falls to the default outcome-consumer branch.
     */
    public final int kind;
    public final Object context;
    /**
     * Not final, because kind 24 replaces it with each next task it pulls from the dispatcher.
     */
    public Object payload;

    /**
     * Builds a kind 2 runnable whose payload is a new DataHolder, which run() polls for the post
     * to deliver.
     */
    public DispatchRunnable(PostHandler context) {
        kind = 2;
        this.context = context;
        payload = new DataHolder(16, false);
    }

    // Each kind runs a different deferred action on the context and payload objects.
    @Override
    public final void run()
    {
        // Declared outside the switch so the finally block of kind 18 can read the resolution
        // result. fallbackConfig stays null unless resolveAll returns a config.
        ResolutionResult resolution = null;
        ConfigOrError fallbackConfig = null;
        switch (kind) {
            case 0:
                ((Receiver) this.payload).accept((Item) this.context);
                break;
            case 1: {
                OverflowPopup popup = (OverflowPopup) this.payload;
                MenuPresenter presenter = (MenuPresenter) this.context;
                MenuModel menu = presenter.menu;
                // The menu's callback, if any, hears about the mode change before the popup is
                // considered.
                if(menu != null) {
                    MenuCallback callback = menu.callback;
                    if(callback != null)
                        callback.onMenuModeChange(menu);
                }
                View menuView = (View) presenter.menuView;
                if(menuView != null) {
                    // A null window token means the menu view is not attached. In that case the
                    // popup is neither shown nor recorded.
                    if(menuView.getWindowToken() != null) {
                        if (!popup.isShowing()) {
                            // A popup that is not showing is shown and recorded only when it has
                            // an anchor. Without one, the presenter's overflowPopup is left
                            // unchanged.
                            if(popup.anchor != null) {
                                popup.show(0, 0, false, false);
                                presenter.overflowPopup = popup;
                            }
                        } else{
                            presenter.overflowPopup = popup;
                        }
                    }
                }
                // Cleared on every path, so the presenter no longer sees an open request pending
                // once this has run.
                presenter.pendingOpen = null;
                break;
            }
            case 2: {
                // Kind 2 expects a post to be queued before it runs. An empty queue is reported
                // through Failures.fail instead of delivering anything.
                PendingPost post = ((DataHolder) this.payload).poll();
                if (post != null) {
                    ((PostHandler) this.context).deliver(post);
                } else {
                    Failures.fail("No pending post available");
                }
                break;
            }
            case 3: {
                FontCallbackHolder holder = (FontCallbackHolder) this.payload;
                Typeface typeface = (Typeface) this.context;
                ((FontCallback) holder.callback).onFontRetrieved(typeface);
                break;
            }
            // The builder's accumulated text becomes the description of the DEADLINE_EXCEEDED
            // status. The flag true is passed through to cancel unchanged.
            case 4:
                ((PendingCall) this.context).cancel(CallStatus.DEADLINE_EXCEEDED.withDescription(((StringBuilder) this.payload).toString()), true);
                break;
            case 5: {
                CallListener listener = ((PendingCall) this.context).listener;
                CallStatus status = (CallStatus) this.payload;
                // The status is split into its code and detail for onClose.
                listener.onClose(status.code, status.detail);
                break;
            }
            case 6:
                ((PendingCall) this.context).listener.onEvent((CallEvent) this.payload);
                break;
            // Kinds 7 to 16 each forward one stored argument to the wrapped delegate of a
            // listener, stream or call wrapper. The calls reach the delegate in the order these
            // runnables are executed.
            case 7:
                ((DelayedListener) this.context).delegate.onHeaders((HeaderMetadata) this.payload);
                break;
            case 8:
                ((DelayedListener) this.context).delegate.onMessage(this.payload);
                break;
            case 9:
                // Asserts through Checks.checkState that the channel's shutdownFlag is already
                // set. Nothing else happens for this kind.
                Checks.checkState("Channel must have been shut down", ((ChannelImpl) ((ShutdownCheck) this.context).holder.channel).shutdownFlag.get());
                break;
            case 10:
                ((DelayedStreamAction) this.context).delegate.setCompressor((StreamCompressor) this.payload);
                break;
            case 11:
                ((DelayedStreamAction) this.context).delegate.setDeadline((CallDeadline) this.payload);
                break;
            case 12:
                ((DelayedStreamAction) this.context).delegate.setDecompressors((DecompressorSet) this.payload);
                break;
            case 13:
                ((DelayedStreamAction) this.context).delegate.setOption((StreamOption) this.payload);
                break;
            case 14:
                ((DelayedStreamAction) this.context).delegate.cancel((CallStatus) this.payload);
                break;
            case 15:
                ((DelayedCallListener) this.context).delegate.onOutcome((CallOutcome) this.payload);
                break;
            case 16:
                ((DelayedCallListener) this.context).delegate.onHeaders((HeaderMetadata) this.payload);
                break;
            case 17: {
                WorkLogger logger = WorkLogger.get();
                String tag = DelayedScheduler.TAG;
                WorkSpecEntry spec = (WorkSpecEntry) this.payload;
                // The work id is logged before the spec is handed to the wrapped scheduler.
                logger.debug(tag, "Scheduling work " + spec.id);
                ((DelayedScheduler) this.context).scheduler.schedule(spec);
                break;
            }
            case 18: {
                ResolverListener listener = (ResolverListener) this.payload;
                DnsResolver resolver = (DnsResolver) this.context;
                String host = resolver.host;
                SerialContext syncContext = resolver.syncContext;
                Logger logger = DnsResolver.logger;
                Level level = Level.FINER;
                // The level check avoids building the message string when FINER logging is off.
                if (logger.isLoggable(level)) {
                    logger.finer("Attempting DNS resolution of " + host);
                }

                try {
                    // An unresolved address carries host and port to the proxy detector without a
                    // DNS lookup.
                    InetSocketAddress address = InetSocketAddress.createUnresolved(host, resolver.port);
                    ProxiedAddress proxied = resolver.proxyDetector.proxyFor(address);
                    AddressGroup proxyGroup;
                    if (proxied != null) {
                        proxyGroup = new AddressGroup(proxied);
                    } else {
                        proxyGroup = null;
                    }

                    List list = Collections.EMPTY_LIST;
                    AttributeSet attributes = AttributeSet.EMPTY;
                    ConfigOrError config;
                    List addresses;
                    // When a proxy applies, the only address is the proxy group and DNS is
                    // skipped. Because of this, no service config is reported on that path.
                    if (proxyGroup != null) {
                        if (logger.isLoggable(level)) {
                            logger.finer("Using proxy address " + proxyGroup);
                        }
                        addresses = Collections.singletonList(proxyGroup);
                        config = null;
                    } else {
                        // resolveAll returns either an error, which ends the attempt through
                        // onError, or addresses and an optional config. A null address list is
                        // replaced by the empty list.
                        resolution = resolver.resolveAll();

                        CallStatus error = (CallStatus) resolution.error;
                        if (error != null) {
                            listener.onError(error);
                            // The return still runs the finally block, which reports succeeded as
                            // false because error is set.
                            return;
                        }
                        List resolved = (List) resolution.addresses;
                        if (resolved != null) {
                            list = resolved;
                        }
                        ConfigOrError resolvedConfig = (ConfigOrError) resolution.config;
                        if (resolvedConfig != null) {
                            fallbackConfig = resolvedConfig;
                        }
                        addresses = list;
                        config = fallbackConfig;
                    }

                    // The attributes passed here are always AttributeSet.EMPTY.
                    ResolutionOutcome outcome = new ResolutionOutcome(addresses, attributes, config);
                    listener.onResult(outcome);
                }
                catch (IOException e) {
                    CallStatus failure = CallStatus.UNAVAILABLE.withDescription("Unable to resolve host " + host).withCause(e);
                    listener.onError(failure);
                }
                finally {
                    // only a resolution that produced no error counts as successful
                    boolean succeeded = resolution != null && resolution.error == null;
                    // Completion is posted to the resolver's sync context on every path, including
                    // the early return. succeeded is true only when resolveAll ran and returned no
                    // error. On the proxy path and after an IOException, resolution is null or
                    // errored, so false is passed.
                    syncContext.execute(new ResolutionAction(succeeded, 0, this));
                }
                break;
            }
            case 19: {
                ResultCallback callback = (ResultCallback) this.context;
                Future future = (Future) this.payload;
                // A future that exposes a fast failure lets the callback fail without calling
                // getDone. A null fast failure falls through to the normal path.
                if (future instanceof FailureAccessFuture) {
                    Throwable failure = ((FailureAccessFuture) future).fastFailure();
                    if (failure != null) {
                        callback.onFailure(failure);
                        break;
                    }
                }

                Object result;
                try {
                    result = FutureUtils.getDone(future);
                }
                catch (ExecutionException e) {
                    // The cause is unwrapped, so the callback receives the exception the task
                    // itself threw rather than the ExecutionException wrapper.
                    callback.onFailure(e.getCause());
                    break;
                }
                catch (Throwable e) {
                    // Any other throwable from getDone, such as a cancellation, is passed to
                    // onFailure as it is.
                    callback.onFailure(e);
                    break;
                }

                // onSuccess runs outside the try. An exception it throws therefore propagates out
                // of run instead of reaching onFailure.
                callback.onSuccess(result);
                break;
            }
            case 20: {
                ExecutorThreadFactory factory = (ExecutorThreadFactory) this.context;
                if (factory.preventNetwork) {
                    // detectNetwork with penaltyDeath makes any network access on this thread kill
                    // the process. This enforces the factory's preventNetwork setting for the task
                    // that follows.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }

                try {
                    ((Runnable) this.payload).run();
                }
                catch (Throwable e) {
                    // Calling getClass on the field throws NullPointerException if no strategy is
                    // set.
                    factory.throwableStrategy.getClass();
                    // The throwable is swallowed after logging, so the worker thread keeps
                    // running.
                    if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                        // Logging happens only when the tag is loggable at ERROR. Otherwise the
                        // throwable is dropped without any record.
                        Log.e("GlideExecutor", "Request threw uncaught throwable", e);
                    }
                }
                break;
            }
            case 21: {
                AddressIndex index = ((TransportSubchannel) this.context).addressIndex;
                // The address currently indexed is captured before the groups are replaced, so it
                // can be looked up in the new list.
                SocketAddress current = (SocketAddress) ((AddressGroup) index.groups.get(index.groupPos)).addresses.get(index.addressPos);
                AddressIndex updated = ((TransportSubchannel) this.context).addressIndex;
                updated.groups = (List) this.payload;
                // reset moves the index to the start of the new groups. The search below may move
                // it back onto the current address.
                updated.reset();
                ((TransportSubchannel) this.context).addressGroups = (List) this.payload;
                ConnState state = ((TransportSubchannel) this.context).stateInfo.state;
                ConnState ready = ConnState.READY;
                TrackedTransport transport;
                TransportSubchannel subchannel;
                // Only a READY or CONNECTING subchannel has a transport tied to an address. In any
                // other state the new list simply takes effect for later connects.
                if ((state == ready || ((TransportSubchannel) this.context).stateInfo.state == ConnState.CONNECTING)) {
                    AddressIndex search = ((TransportSubchannel) this.context).addressIndex;
                    boolean found = false;
                    // Linear scan in which the first group containing the address wins. Example:
                    // if the current address sits at position 1 of group 2 in the new list, the
                    // index becomes groupPos 2, addressPos 1.
                    for (int i = 0; i < search.groups.size(); i++) {
                        int indexOf = ((AddressGroup) search.groups.get(i)).addresses.indexOf(current);
                        if (indexOf != -1) {
                            search.groupPos = i;
                            search.addressPos = indexOf;
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        // the connected address is still in the new list, keep the transport
                        transport = null;
                    } else {
                        state = ((TransportSubchannel) this.context).stateInfo.state;
                        subchannel = (TransportSubchannel) this.context;
                        // A READY subchannel whose address vanished gives up its active transport
                        // and goes IDLE. That transport is shut down after a delay, below.
                        if(state == ready) {
                            transport = subchannel.activeTransport;
                            ((TransportSubchannel) this.context).activeTransport = null;
                            ((TransportSubchannel) this.context).addressIndex.reset();
                            TransportSubchannel.setState((TransportSubchannel) this.context, ConnState.IDLE);
                        } else {
                            // While CONNECTING, the in-progress transport targets a removed
                            // address. It is shut down at once, and a new attempt starts from the
                            // first address of the new list.
                            ManagedTransport pending = subchannel.pendingTransport;
                            pending.shutdown(CallStatus.UNAVAILABLE.withDescription("InternalSubchannel closed pending transport due to address change"));
                            subchannel = (TransportSubchannel) this.context;
                            subchannel.pendingTransport = null;
                            subchannel.addressIndex.reset();
                            TransportSubchannel.startNewTransport((TransportSubchannel) this.context);
                            transport = null;
                        }
                    }
                } else {
                    transport = null;
                }

                // Only the READY branch reaches here with a transport to retire.
                if (transport != null) {
                    subchannel = (TransportSubchannel) this.context;
                    // An earlier delayed shutdown is completed at once, so only one transport
                    // waits for delayed shutdown at a time.
                    if (subchannel.shutdownTask != null) {
                        subchannel.shutdownTransport.shutdown(CallStatus.UNAVAILABLE.withDescription("InternalSubchannel closed transport early due to address change"));
                        ((TransportSubchannel) this.context).shutdownTask.cancel();

                        subchannel = (TransportSubchannel) this.context;
                        subchannel.shutdownTask = null;
                        subchannel.shutdownTransport = null;
                    }
                    subchannel = (TransportSubchannel) this.context;
                    subchannel.shutdownTransport = transport;
                    // The detached transport is kept for five seconds. After that, ScheduledAction
                    // kind 18 runs on the sync context.
                    subchannel.shutdownTask = subchannel.syncContext.schedule(new ScheduledAction(18, this), 5L, TimeUnit.SECONDS, subchannel.scheduledExecutor);
                }
                break;
            }
            case 22: {
                ConnState currentState = ((TransportSubchannel) this.context).stateInfo.state;
                ConnState shutdown = ConnState.SHUTDOWN;
                // Shutdown applies only once. A repeated request on an already SHUTDOWN subchannel
                // is ignored, so the first reason is kept.
                if (currentState != shutdown) {
                    TransportSubchannel subchannel = (TransportSubchannel) this.context;
                    subchannel.shutdownReason = (CallStatus) this.payload;
                    // Both transports are read before the fields are cleared and the state is set.
                    // They are shut down only at the end, after all bookkeeping is done.
                    ManagedTransport active = subchannel.activeTransport;
                    subchannel = (TransportSubchannel) this.context;
                    ManagedTransport pending = subchannel.pendingTransport;
                    subchannel.activeTransport = null;
                    subchannel = (TransportSubchannel) this.context;
                    subchannel.pendingTransport = null;
                    TransportSubchannel.setState(subchannel, shutdown);

                    ((TransportSubchannel) this.context).addressIndex.reset();
                    // With no tracked transports left, SubchannelAction kind 2 is posted to the
                    // sync context right away.
                    if(((TransportSubchannel) this.context).transports.isEmpty()) {
                        subchannel = (TransportSubchannel) this.context;
                        subchannel.syncContext.execute(new SubchannelAction(subchannel, 2));
                    }

                    subchannel = (TransportSubchannel) this.context;
                    // Asserts that this runs inside the sync context, which the following field
                    // updates rely on.
                    subchannel.syncContext.checkInContext();
                    ScheduledHandle reconnect = subchannel.reconnectTask;
                    // A pending reconnect is cancelled and the backoff policy dropped, so a later
                    // failure would start a fresh policy.
                    if(reconnect != null) {
                        reconnect.cancel();
                        subchannel.reconnectTask = null;
                        subchannel.reconnectPolicy = null;
                    }

                    ScheduledHandle shutdownTask = ((TransportSubchannel) this.context).shutdownTask;
                    // A transport still awaiting delayed shutdown after an address change is shut
                    // down now, with the same reason.
                    if (shutdownTask != null) {
                        shutdownTask.cancel();
                        ((TransportSubchannel) this.context).shutdownTransport.shutdown((CallStatus) this.payload);
                        subchannel = (TransportSubchannel) this.context;
                        subchannel.shutdownTask = null;
                        subchannel.shutdownTransport = null;
                    }

                    if (active != null) {
                        active.shutdown((CallStatus) this.payload);
                    }
                    if (pending != null) {
                        pending.shutdown((CallStatus) this.payload);
                    }
                }
                break;
            }
            case 23:
                // Transport events for a subchannel that is already SHUTDOWN are ignored.
                if(((TransportSubchannel) ((TransportEventListener)this.context).subchannel).stateInfo.state != ConnState.SHUTDOWN) {
                    TrackedTransport active = ((TransportSubchannel) ((TransportEventListener) this.context).subchannel).activeTransport;
                    TransportEventListener listener = (TransportEventListener) this.context;
                    TrackedTransport transport = (TrackedTransport) listener.transport;
                    TransportSubchannel subchannel = (TransportSubchannel) listener.subchannel;
                    // Losing the active transport sends the subchannel back to IDLE, with the
                    // address index at its start.
                    if (active == transport) {
                        subchannel.activeTransport = null;
                        ((TransportSubchannel) ((TransportEventListener) this.context).subchannel).addressIndex.reset();
                        TransportSubchannel.setState((TransportSubchannel) ((TransportEventListener) this.context).subchannel, ConnState.IDLE);
                    } else {
                        // A failed pending transport moves the index on to the next address. A
                        // transport that is neither active nor pending causes no change.
                        if (subchannel.pendingTransport == transport) {
                            boolean connecting = subchannel.stateInfo.state == ConnState.CONNECTING;
                            Checks.checkStateFormat("Expected state is CONNECTING, actual state is %s", ((TransportSubchannel) ((TransportEventListener) this.context).subchannel).stateInfo.state, connecting);
                            AddressIndex index = ((TransportSubchannel) ((TransportEventListener) this.context).subchannel).addressIndex;
                            AddressGroup group = (AddressGroup) index.groups.get(index.groupPos);
                            // Example: for a group with 2 addresses and addressPos 1, addressPos
                            // becomes 2, which is not below 2. groupPos then advances and
                            // addressPos returns to 0.
                            index.addressPos++;
                            int position = index.addressPos;
                            if (position >= group.addresses.size()) {
                                index.groupPos++;
                                index.addressPos = 0;
                            }

                            AddressIndex updated = ((TransportSubchannel) ((TransportEventListener) this.context).subchannel).addressIndex;
                            int groupPos = updated.groupPos;
                            int size = updated.groups.size();
                            TransportSubchannel owner = (TransportSubchannel) ((TransportEventListener) this.context).subchannel;
                            // While groups remain, the next address is tried at once. Once every
                            // address in every group has failed, the subchannel enters
                            // TRANSIENT_FAILURE.
                            if (groupPos < size) {
                                TransportSubchannel.startNewTransport(owner);
                            } else {
                                owner.pendingTransport = null;

                                owner.addressIndex.reset();
                                TransportSubchannel target = (TransportSubchannel) ((TransportEventListener) this.context).subchannel;
                                CallStatus status = (CallStatus) this.payload;
                                target.syncContext.checkInContext();
                                // The failure status must not be OK, since it becomes the cause of
                                // the TRANSIENT_FAILURE state.
                                Checks.checkArgument("The error status must not be OK", !status.isOk());

                                target.updateState(new StateInfo(ConnState.TRANSIENT_FAILURE, status));
                                // A backoff policy is created on the first exhausted pass and
                                // reused while it is non-null. Kind 22 clears it, so successive
                                // delays come from one policy until then.
                                if (target.reconnectPolicy == null) {
                                    target.backoffProvider.getClass();
                                    target.reconnectPolicy = BackoffPolicies.create();
                                }

                                Object[] args = new Object[2];
                                long next = target.reconnectPolicy.nextBackoffNanos();
                                ElapsedTimer timer = target.connectingTimer;
                                TimeUnit timeUnit = TimeUnit.NANOSECONDS;
                                // Time already spent connecting is subtracted from the backoff.
                                // Example: a next backoff of 1,000,000,000 ns with 300,000,000 ns
                                // elapsed gives a delay of 700,000,000 ns.
                                long delay = next - timer.elapsedNanos();
                                ChannelLog log = target.channelLog;
                                args[0] = TransportSubchannel.describe(status);
                                args[1] = Long.valueOf(delay);
                                log.log(2, "TRANSIENT_FAILURE ({0}). Will reconnect after {1} ns", args);

                                // Only one reconnect may be pending. The check fails if a task is
                                // still stored from a previous failure.
                                Checks.checkState("previous reconnectTask is not done", target.reconnectTask == null);
                                // SubchannelAction kind 0 runs on the sync context once the delay
                                // has passed.
                                target.reconnectTask = target.syncContext.schedule(new SubchannelAction(target, 0), delay, timeUnit, target.scheduledExecutor);
                            }
                        }
                    }
                }
                break;
            case 24: {
                // Counts the tasks taken from the dispatcher after the first one.
                int processed = 0;
                try {
                    while (true) {
                        try {
                            ((Runnable) this.payload).run();
                        } catch (Throwable e) {
                            // A task's throwable is handed to the coroutine error handler, so one
                            // failing task does not stop the worker.
                            CoroutineErrors.handle(EmptyContext.INSTANCE, e);
                        }

                        // A null next task ends this worker. The loop leaves only by return or
                        // throw, so this case needs no break.
                        Runnable next = ((BoundedDispatcher) this.context).nextTask();
                        if (next == null)
                            return;

                        this.payload = next;
                        // processed is never reset. After the first 16 follow-on tasks, the yield
                        // check therefore runs after every further task.
                        processed++;
                        // after a batch of tasks, hand this worker back to the base dispatcher when it asks for it
                        if (processed >= 16) {
                            BoundedDispatcher dispatcher = (BoundedDispatcher) this.context;
                            // If the base dispatcher needs a dispatch, this same runnable is
                            // re-dispatched on it and the current thread returns. payload already
                            // holds the next task, which the re-dispatched run starts with.
                            if (DispatchSupport.isDispatchNeeded(dispatcher.baseDispatcher, dispatcher)) {
                                BoundedDispatcher target = (BoundedDispatcher) this.context;
                                DispatchSupport.dispatch(target.baseDispatcher, target, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable e) {
                    BoundedDispatcher dispatcher = (BoundedDispatcher) this.context;
                    // Task errors are caught above, so a throwable reaching here comes from
                    // nextTask or dispatch. It lowers the running-worker count under the lock
                    // before being rethrown, so the count no longer includes this worker.
                    synchronized (dispatcher.workerLock) {
                        BoundedDispatcher.RUNNING_WORKERS.decrementAndGet(dispatcher);
                    }
                    throw e;
                }
            }
            case 25: {
                Object[] args = new Object[2];
                ResolverCallback callback = (ResolverCallback) this.context;
                CallStatus status = (CallStatus) this.payload;
                Logger logger = ChannelImpl.logger;
                Level level = Level.WARNING;
                ChannelImpl channel = callback.channel;
                args[0] = channel.logId;
                args[1] = status;
                // Every failed resolution is logged at WARNING with the channel's log id and the
                // status.
                logger.log(level, "[{0}] Failed to resolve name. status={1}", args);
                ConfigSelectorRef configRef = channel.configRef;
                // If the selector is still the initial one, the ref is updated with null.
                if (configRef.selector.get() == ChannelImpl.INITIAL_SELECTOR) {
                    configRef.update(null);
                }

                // lastResolutionState 3 marks the failure state. The channel log gets one entry
                // per switch into failure, not one per failed attempt.
                if (channel.lastResolutionState != 3) {
                    channel.channelLog.log(3, "Failed to resolve name: {0}", status);
                    channel.lastResolutionState = 3;
                }

                LbHelper helper = callback.helper;
                // Only the balancer of the current helper hears the error. A callback whose helper
                // has since been replaced is ignored.
                if (helper == channel.lbHelper) {
                    ((Balancer) helper.balancer.delegate).handleResolutionError(status);
                }
                break;
            }
            case 26: {
                AttributeKey selectorKey = SelectorConfig.KEY;
                ResolverCallback callback = (ResolverCallback) this.context;
                ChannelImpl channel = callback.channel;
                // Results from a resolver that is no longer the channel's nameResolver are dropped
                // whole.
                if(channel.nameResolver == callback.resolver) {
                    Object[] args = new Object[2];
                    ResolutionOutcome outcome = (ResolutionOutcome) this.payload;
                    List addresses = outcome.addresses;
                    args[0] = addresses;
                    ChannelTracer tracer = channel.channelLog;
                    args[1] = outcome.attributes;
                    tracer.log(1, "Resolved address: {0}, config={1}", args);
                    ChannelImpl current = ((ResolverCallback) this.context).channel;
                    // State 2 marks a resolved address, so this entry is logged only on a switch
                    // into that state.
                    if(current.lastResolutionState != 2) {
                        current.channelLog.log(2, "Address resolved: {0}", addresses);
                        ((ResolverCallback) this.context).channel.lastResolutionState = 2;
                    }
                    ResolutionOutcome result = (ResolutionOutcome) this.payload;
                    ConfigOrError configOrError = result.serviceConfig;
                    AttributeSet resultAttributes = result.attributes;
                    AttributeKey listenerKey = RetryingResolver.LISTENER_KEY;
                    // The retry listener and config selector are read from the result attributes
                    // by their keys. Either may be absent, giving null.
                    ResolutionAttemptListener attemptListener = (ResolutionAttemptListener) resultAttributes.data.get(listenerKey);
                    SelectorConfig selector = (SelectorConfig) ((ResolutionOutcome) this.payload).attributes.data.get(selectorKey);
                    ChannelServiceConfig config;
                    if(configOrError != null) {
                        config = (ChannelServiceConfig) configOrError.config;
                    } else {
                        config = null;
                    }

                    CallStatus configError;
                    if(configOrError != null) {
                        configError = configOrError.error;
                    } else {
                        configError = null;
                    }

                    ChannelImpl owner = ((ResolverCallback) this.context).channel;
                    // With service-config lookup disabled, any resolved config and selector are
                    // ignored, and the empty config's default selector is installed.
                    if(!owner.lookUpServiceConfig) {
                        if(config != null) {
                            owner = ((ResolverCallback) this.context).channel;
                            owner.channelLog.logMessage(2, "Service config from name resolver discarded by channel settings");
                        }
                        
                        config = ChannelImpl.EMPTY_SERVICE_CONFIG;
                        if(selector != null) {
                            ((ResolverCallback) this.context).channel.channelLog.logMessage(2, "Config selector from name resolver discarded by channel settings");
                        }
                        ((ResolverCallback) this.context).channel.configRef.update(config.defaultSelector());
                    } else{
                        if (config != null) {
                            ConfigSelectorRef configRef = owner.configRef;
                            // A config selector from the resolver takes precedence over the method
                            // configs of the service config.
                            if(selector != null) {
                                configRef.update(selector);
                                if(config.defaultSelector() != null) {
                                    ((ResolverCallback) this.context).channel.channelLog.logMessage(1, "Method configs in service config will be discarded due to presence ofconfig-selector");
                                }
                            }
                            else {
                                configRef.update(config.defaultSelector());
                            }
                        } else if(configError != null) {
                            // An invalid config before any config was accepted is treated as a
                            // resolution error. handleError runs, the retry listener is told, and
                            // the rest of the result, addresses included, is skipped. Later
                            // invalid configs keep the last accepted config instead.
                            if(!owner.serviceConfigUpdated) {
                                owner.channelLog.logMessage(2, "Fallback to error due to invalid first service config without default config");
                                ((ResolverCallback) this.context).handleError(configOrError.error);
                                if(attemptListener != null) {
                                    // An OK status resets the retry scheduler inside its sync
                                    // context through ResetAction kind 2. Anything else schedules
                                    // RefreshAction kind 3.
                                    boolean successful = configOrError.error.isOk();
                                    RetryingResolver retrying = attemptListener.owner;
                                    RetryScheduler scheduler = retrying.retryScheduler;
                                    if(successful) {
                                        SerialContext serialContext = scheduler.syncContext;
                                        serialContext.checkInContext();
                                        serialContext.execute(new ResetAction(2, scheduler));
                                        return;
                                    }

                                    scheduler.schedule(new RefreshAction(3, retrying));
                                    return;
                                }
                                return;
                            } else{
                                config = owner.lastServiceConfig;
                            }
                        }
                        else {
                            // No config and no error means the resolver sent none. The empty
                            // config applies and the selector is cleared.
                            config = ChannelImpl.EMPTY_SERVICE_CONFIG;
                            owner.configRef.update(null);
                        }

                        // Compared with equals, so an equal but distinct config counts as
                        // unchanged: no log entry is written and the throttle is not updated.
                        if(!config.equals(((ResolverCallback) this.context).channel.lastServiceConfig)) {
                            ((ResolverCallback) this.context).channel.channelLog.log(2, "Service config changed{0}", config == ChannelImpl.EMPTY_SERVICE_CONFIG ? " to empty" : "");
                            ChannelImpl target = ((ResolverCallback) this.context).channel;
                            target.lastServiceConfig = config;
                            target.retryState.throttle = config.retryThrottling;
                        }

                        try {
                            ((ResolverCallback) this.context).channel.serviceConfigUpdated = true;
                        } catch (RuntimeException e) {
                            ChannelImpl.logger.log(Level.WARNING, "[" + ((ResolverCallback) this.context).channel.logId + "] Unexpected exception from parsing service config", e);
                        }
                    }

                    AttributeSet baseAttributes = ((ResolutionOutcome) this.payload).attributes;
                    ResolverCallback latest = (ResolverCallback) this.context;
                    // Addresses reach the balancer only while the callback's helper is still the
                    // channel's current one.
                    if (latest.helper == latest.channel.lbHelper) {
                        baseAttributes.getClass();
                        AttributeSetBuilder builder = new AttributeSetBuilder(3, baseAttributes);
                        // The selector key is removed from both the copied base map and any
                        // pending new data, so the attributes handed to the balancer never carry
                        // the config selector.
                        if (baseAttributes.data.containsKey(selectorKey)) {
                            IdentityHashMap map = new IdentityHashMap(((AttributeSet) builder.base).data);
                            map.remove(selectorKey);
                            builder.base = new AttributeSet(map);
                        }
                        
                        IdentityHashMap newData = (IdentityHashMap) builder.newData;
                        if (newData != null) {
                            newData.remove(selectorKey);
                        }
                        
                        Map healthConfig = config.healthConfig;
                        // A health config from the service config is added to the attributes under
                        // the balancer's health key.
                        if (healthConfig != null) {
                            builder.set(Balancer.ATTR_HEALTH_CONFIG, healthConfig);
                            builder.build();
                        }
                        AttributeSet built = builder.build();

                        AutoBalancer balancer = ((ResolverCallback) this.context).helper.balancer;
                        Object lbConfig = config.lbConfig;
                        ResolvedAddressSet resolved = new ResolvedAddressSet(addresses, built, lbConfig);
                        LbHelper helper = (LbHelper) balancer.helper;
                        PolicySelection selection = (PolicySelection) resolved.config;
                        CallStatus handled;
                        selectPolicy: {
                            // Without a parsed policy selection, the default policy name kept in
                            // registryHolder is looked up in the provider registry.
                            if (selection == null) {
                                BalancerProvider provider;
                                try {
                                    DataHolder registryHolder = (DataHolder) balancer.registryHolder;
                                    String policy = (String) registryHolder.second;
                                    provider = ((ProviderRegistry) registryHolder.first).getProvider(policy);
                                    if(provider == null) {
                                        // A missing provider is thrown here and caught just below,
                                        // so both failure paths share the same handling.
                                        throw new PolicyException("Trying to load '" + policy + "' because using default policy, but it's unavailable");
                                    }
                                }
                                catch (PolicyException ex) {
                                    // The channel moves to TRANSIENT_FAILURE with a picker that
                                    // fails calls with INTERNAL, and the delegate becomes a
                                    // NoopBalancer. handled is OK, so the retry listener resets
                                    // instead of refreshing. delegateProvider is null afterwards,
                                    // so the next result builds a new balancer.
                                    CallStatus failure = CallStatus.INTERNAL.withDescription(ex.getMessage());
                                    helper.updateBalancingState(ConnState.TRANSIENT_FAILURE, new FailingPicker(failure));
                                    ((Balancer) balancer.delegate).shutdown();
                                    balancer.delegateProvider = null;
                                    balancer.delegate = new NoopBalancer();
                                    handled = CallStatus.OK;
                                    break selectPolicy;
                                }

                                selection = new PolicySelection(provider, null);
                            }

                            Object policyConfig = selection.config;
                            BalancerProvider chosen = selection.provider;
                            // A new balancer is built only if none was chosen yet or the policy
                            // name differs. The same name keeps the existing balancer, which just
                            // receives the new addresses.
                            if ((balancer.delegateProvider == null || !chosen.policyName().equals(((BalancerProvider) balancer.delegateProvider).policyName()))) {
                                // The channel reports CONNECTING with an empty picker while the
                                // old balancer is shut down and replaced.
                                helper.updateBalancingState(ConnState.CONNECTING, new EmptyPicker(0));
                                ((Balancer) balancer.delegate).shutdown();
                                balancer.delegateProvider = chosen;
                                Object[] names = new Object[2];
                                Balancer previous = (Balancer) balancer.delegate;
                                balancer.delegate = chosen.newBalancer(helper);
                                ChannelTracer balancerLog = helper.channel.channelLog;
                                names[0] = previous.getClass().getSimpleName();
                                names[1] = ((Balancer) balancer.delegate).getClass().getSimpleName();
                                balancerLog.log(2, "Load balancer changed from {0} to {1}", names);
                            }

                            if (policyConfig != null) {
                                helper.channel.channelLog.log(1, "Load-balancing config: {0}", policyConfig);
                            }

                            Balancer delegate = (Balancer) balancer.delegate;
                            List resolvedAddresses = resolved.addresses;
                            AttributeSet resolvedAttributes = resolved.attributes;
                            // The returned status decides, below, whether the resolver's retry
                            // backoff resets or a refresh is scheduled.
                            handled = delegate.acceptAddresses(new ResolvedAddressSet(resolvedAddresses, resolvedAttributes, policyConfig));
                        }

                        if (attemptListener != null) {
                            boolean successful = handled.isOk();
                            RetryingResolver retrying = attemptListener.owner;
                            RetryScheduler scheduler = retrying.retryScheduler;
                            if(successful) {
                                SerialContext serialContext = scheduler.syncContext;
                                serialContext.checkInContext();
                                serialContext.execute(new ResetAction(2, scheduler));
                            } else{
                                scheduler.schedule(new RefreshAction(3, retrying));
                            }
                        }
                    }
                }
                break;
            }
            case 27: {
                PendingCall call = (PendingCall) this.payload;
                ConfigSelectorRef configRef = (ConfigSelectorRef) this.context;
                ChannelImpl channel = configRef.channel;
                // Until a first config selector is installed, calls wait in pendingCalls. The set
                // is created by the first waiting call, which also marks the channel in use
                // through the aggregator.
                if (configRef.selector.get() == ChannelImpl.INITIAL_SELECTOR) {
                    if (channel.pendingCalls == null) {
                        channel.pendingCalls = new LinkedHashSet();
                        channel.inUseAggregator.updateInUse(channel.pendingCallsMarker, true);
                    }

                    channel.pendingCalls.add(call);
                }
                else {
                    // Once a selector exists, the call is reprocessed at once instead of waiting.
                    call.reprocess();
                }
                break;
            }
            case 28: {
                ((ScopedRunnable) this.payload).run();
                PendingCall call = (PendingCall) this.context;
                // After the scoped work has run on this thread, CallAction kind 2 is handed to the
                // channel's executor.
                call.realChannel.channel.executor.execute(new CallAction(call, 2));
                break;
            }
            // Any kind not listed above passes the payload outcome to the context consumer.
            default:
                ((OutcomeConsumer) this.context).consume((Outcome) this.payload);
        }
    }

    @Override
    public String toString() {
        switch(kind) {
            case 19:
                // Only kind 19 adds detail: the callback is appended as a new node at the tail of
                // the helper's value chain, and the tail is advanced so the node is printed.
                ToStringBuilder builder = ObjectsHelper.toStringHelper(this);
                ResultCallback callback = (ResultCallback) this.context;
                ValueHolder holder = new ValueHolder(5, false);
                ((ValueHolder) builder.tail).next = holder;
                builder.tail = holder;
                holder.value = callback;
                return builder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * General constructor whose arguments match the fields in order: context, kind, payload.
     */
    public DispatchRunnable(Object context, int kind, Object payload) {
        this.kind = kind;
        this.context = context;
        this.payload = payload;
    }

    /**
     * Same fields as the general constructor, but the payload comes first.
     */
    public DispatchRunnable(Object payload, Object context, int kind, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.context = context;
    }

    public DispatchRunnable(DnsResolver context, ResolverListener listener) {
        kind = 18;
        this.context = context;
        // A null listener is rejected here, before the runnable can be scheduled.
        Checks.checkNotNull(listener, "savedListener");
        this.payload = listener;
    }
}
