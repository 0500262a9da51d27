/*
 * Tracks save statuses by world name and queues the names of completed saves for toasts.
 * Concurrent collections are used because the server thread starts and finishes entries while the
 * client thread reads them for rendering, click blocking and toasts.
 */
package com.cylelor.instantquit.save;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WorldSaveManager {

    private final ConcurrentHashMap<String, SaveStatus> savingWorlds = new ConcurrentHashMap<>();

    private final ConcurrentLinkedQueue<String> completedToastQueue = new ConcurrentLinkedQueue<>();

    public void startSaving(String worldName) {
        SaveStatus status = new SaveStatus(worldName);
        // put replaces any earlier status under the same name, so a new save resets a complete or
        // failed entry.
        savingWorlds.put(worldName, status);
    }

    /**
     * Unknown names are ignored. Each call with a known name queues that name once, even if the
     * save was already complete.
     */
    public void completeSaving(String worldName) {
        SaveStatus status = savingWorlds.get(worldName);
        if (status != null) {
            status.markComplete();
            completedToastQueue.add(worldName);
        }
    }

    public void failSaving(String worldName) {
        SaveStatus status = savingWorlds.get(worldName);
        if (status != null) {
            status.markFailed();
        }
    }

    public SaveStatus getStatus(String worldName) {
        return savingWorlds.get(worldName);
    }

    public boolean isSaving(String worldName) {
        SaveStatus status = savingWorlds.get(worldName);
        return status != null && status.isSaving();
    }

    /**
     * Returns null when the queue is empty.
     */
    public String pollCompletedToast() {
        return completedToastQueue.poll();
    }

    /**
     * Removes the entry only when its state is COMPLETE; saving and failed entries stay in the
     * map.
     */
    public void removeCompleted(String worldName) {
        SaveStatus status = savingWorlds.get(worldName);
        if (status != null && status.getState() == SaveStatus.State.COMPLETE) {
            savingWorlds.remove(worldName);
        }
    }
}
