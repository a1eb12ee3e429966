/*
 * Lazily created singleton that passes one LabelIndex result to every registered callback: index 0
 * or 2 calls onSuccess, and any other index calls onFailure with -1 and the item's label.
 * Listeners are kept in a copy-on-write list, so adding or removing one during dispatch leaves the
 * current loop's snapshot unchanged.
 */
package app.pay.order;

import app.message.dispatch.AdViewListener;
import app.model3.LabelIndex;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
    public static EventDispatcher instance;
    public CopyOnWriteArrayList<AdViewListener.ResultCallback> listeners=new CopyOnWriteArrayList<>();

    /**
     * Creates the instance on first use under the class lock; the inner null check stops two
     * threads that both saw null from each building one.
     */
    public static EventDispatcher getInstance(){
        if(instance==null){
            synchronized (EventDispatcher.class){
                if(instance==null) instance=new EventDispatcher();
            }
        }
        return instance;
    }

    /**
     * A null item is ignored and null listeners are skipped; for example, index 1 with label "x"
     * gives onFailure(-1, "x") on each listener.
     */
    public void dispatch(LabelIndex item){
        if(item==null) return;
        for(AdViewListener.ResultCallback e:listeners){
            if(e!=null) {
                switch (item.index) {
                    case 0:
                    case 2:
                        e.onSuccess();
                        break;
                    default:
                        e.onFailure(-1, item.label);
                        break;
                }
            }
        }
    }

    public void onUpdate(LabelIndex item){

    }
}
