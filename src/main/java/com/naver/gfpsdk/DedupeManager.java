/*
 * Runs video ad loaders in chunks so that each load is told which duplication keys and advertiser
 * domains earlier responses returned. submit puts loaders into the current chunk and opens a new
 * one once it has taken chunkSize loaders; within a chunk loaders run one at a time, each started
 * from the listener callback of the one before. Responses feed the chunk's own sets and two queues
 * shared by every chunk, and loadNext copies their union into the next loader's AdParam. One lock
 * object guards the manager, every chunk and both queues.
 */
package com.naver.gfpsdk;

import annotations.ExperimentalMarker;
import androidx.annotation.GuardedBy;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import com.naver.ads.NasLogger;
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse;
import app.ads.core.CollectionUtils;
import app.ads.core.StringUtils;
import queue.BoundedQueue;
import queue.FixedSizeQueue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Groups ad loads into chunks and passes the duplication keys and advertiser domains
 * of earlier responses to the following loads.
 */
public class DedupeManager {
    public static final String TAG = "GfpDedupeManager";

    public static String getTag() {
        return TAG;
    }

    /**
     * Sizes below 2 are raised to 2, while larger values are kept as given, since IntRange is only
     * an annotation. Both shared queues get room for twice the chunk size, for example 6 entries
     * when chunkSize is 3, and are handed to every chunk made later.
     */
    public DedupeManager(@IntRange(from = 2L, to = 5L) int chunkSize) {
        this.chunkSize = chunkSize < 2 ? 2 : chunkSize;
        this.keyQueue = new BoundedQueue<>(new FixedSizeQueue(this.chunkSize * 2), this.lock);
        this.domainQueue = new BoundedQueue<>(new FixedSizeQueue(this.chunkSize * 2), this.lock);
        this.chunks = new HashMap<>();
        this.currentChunk = INITIAL_CHUNK_INDEX;
        this.chunks.put(currentChunk, new Chunk(keyQueue, domainQueue, this.chunkSize, lock));
    }

    /**
     * Cancels loaders still waiting in any chunk, empties the shared key and domain history and
     * starts again with one fresh chunk at the initial index. A loader already running is not
     * cancelled; its later callback polls the discarded chunk's pending queue, which drainPending
     * has emptied.
     */
    public void clear2() {
        synchronized (lock) {
            for (Map.Entry<Integer, Chunk> entry : chunks.entrySet()) {
                Chunk chunk = entry.getValue();
                if (chunk != null) {
                    chunk.drainPending();
                }
            }
            keyQueue.clear();
            domainQueue.clear();
            currentChunk = INITIAL_CHUNK_INDEX;
            chunks.clear();
            chunks.put(currentChunk, new Chunk(keyQueue, domainQueue, chunkSize, lock));
        }
    }

    public void submit(@NonNull UnifiedVideoAdApi loader) {
        synchronized (lock) {
            // With chunkSize 2, the first two submits go to chunk 1000 and the third finds it
            // full, so the index moves to 1001 and a new chunk receives the loader. Fullness
            // counts loaders enqueued, not loads finished, so an earlier chunk may still be
            // running when the next one opens.
            Chunk next = chunks.get(currentChunk);
            if (next != null) {
                if (next.isFull()) {
                    ++currentChunk;
                    next = new Chunk(keyQueue, domainQueue, chunkSize, lock);
                    chunks.put(currentChunk, next);
                }
                next.enqueueLoader(loader);
            } else {
                NasLogger.warn(getTag(), "Current managed chunk is null.");
            }

        }
    }

    /**
     * Runs its loaders serially; ready is true only while none of this chunk's loaders is in
     * flight.
     */
    @ExperimentalMarker
    public static class Chunk {

        public Chunk(@NonNull Queue<KeySet> keyQueue, @NonNull Queue<DomainSet> domainQueue, int capacity, @NonNull Object lock) {
            this.keyQueue = keyQueue;
            this.domainQueue = domainQueue;
            this.capacity = capacity;
            this.lock = lock;
            this.keys = new HashSet<>();
            this.domains = new HashSet<>();
            this.pendingLoaders = new LinkedList<>();
            this.ready = true;
            this.loadedCount = 0;
        }

        /**
         * The count rises before the ready check, so isFull already sees this loader. The listener
         * polls this chunk's pending queue rather than naming a loader, so each finished load,
         * whether failed, cancelled or answered, starts the next waiting loader or, when none
         * waits, marks the chunk ready.
         */
        @ExperimentalMarker
        public void enqueueLoader(@NonNull UnifiedVideoAdApi adLoader) {
            synchronized (lock) {
                ++loadedCount;
                adLoader.setChunkListener(new ChunkListener() {
                    @Override
                    public void onLoadFailed() {
                        synchronized (lock) {
                            loadNext(pendingLoaders.poll());
                        }
                    }

                    @Override
                    public void onLoadCancelled() {
                        synchronized (lock) {
                            loadNext(pendingLoaders.poll());
                        }
                    }

                    @Override
                    public void onResponse(@NonNull AdCallResponse adCallResponse) {
                        synchronized (lock) {
                            // Keys and domains are recorded before the next loader starts so that
                            // it already sees this response's values.
                            addKeys(adCallResponse.getAdDuplicationKeysValue());
                            addDomains(adCallResponse.getAdvertiserDomainsValue());
                            loadNext(pendingLoaders.poll());
                        }
                    }
                });
                if (ready) {
                    loadNext(adLoader);
                } else {
                    pendingLoaders.add(adLoader);
                }
            }
        }

        /**
         * Called with the lock held; load runs under it too, and a listener callback made
         * synchronously from load reenters the same monitor, which Java allows. The AdParam's key
         * and domain collections are cleared and refilled with the unions from collectKeys and
         * collectDomains before that same AdParam is passed to load.
         */
        @GuardedBy("lock")
        @ExperimentalMarker
        public void loadNext(UnifiedVideoAdApi loader) {
            ready = true;
            if (loader != null) {
                ready = false;
                AdParam adParam = loader.getAdParam();
                adParam.getAdDuplicationKeys().clear();

                Set<String> newKeys = collectKeys();
                adParam.getAdDuplicationKeys().addAll(newKeys);

                adParam.getAdvertiserDomains().clear();
                Set<String> newDomains = collectDomains();
                adParam.getAdvertiserDomains().addAll(newDomains);

                loader.load(adParam);
                // The next pending loader is started from the listener callbacks of this one.
            } else {
                // A null loader means the pending queue was empty, so the chunk stays ready and
                // the next enqueued loader starts at once; this warning therefore also appears at
                // the normal end of a chain.
                NasLogger.warn(getTag(), "AdLoader to load is null");
            }
        }

        @ExperimentalMarker
        public void drainPending() {
            synchronized (lock) {
                while (!pendingLoaders.isEmpty()) {
                    CancelableLoader loader = pendingLoaders.poll();
                    if (loader != null) {
                        loader.cancel();
                    }
                }
            }
        }

        @ExperimentalMarker
        public boolean isFull() {
            synchronized (lock) {
                return capacity == loadedCount;
            }
        }

        @GuardedBy("lock")
        public final void addKeys(List<String> duplicationKeys) {
            Set<String> newKeys = new HashSet<>();
            if (CollectionUtils.isNotNullOrEmpty(duplicationKeys)) {
                for (String key : duplicationKeys) {
                    if (StringUtils.isNotNullOrBlank(key)) {
                        newKeys.add(key);
                    }
                }
            }
            keys.addAll(newKeys);
            if (CollectionUtils.isNotNullOrEmpty(newKeys)) {
                KeySet adKeySet = new KeySet(newKeys);
                keyQueue.add(adKeySet);
            }
        }

        @GuardedBy("lock")
        public final void addDomains(List<String> duplicationDomains) {
            Set<String> newDomains = new HashSet<>();
            if (CollectionUtils.isNotNullOrEmpty(duplicationDomains)) {
                for (String domain : duplicationDomains) {
                    if (StringUtils.isNotNullOrBlank(domain)) {
                        newDomains.add(domain);
                    }
                }
            }
            domains.addAll(newDomains);
            if (CollectionUtils.isNotNullOrEmpty(newDomains)) {
                DomainSet adDomainSet = new DomainSet(newDomains);
                domainQueue.add(adDomainSet);
            }
        }

        @GuardedBy("lock")
        public final Set<String> collectKeys() {
            Set<String> newKeys = new HashSet<>();
            for (KeySet adKeySet : keyQueue) {
                newKeys.addAll(adKeySet.getKeys());
            }
            newKeys.addAll(keys);
            return newKeys;
        }

        @GuardedBy("lock")
        public final Set<String> collectDomains() {
            Set<String> newDomains = new HashSet<>();
            for (DomainSet adDomainSet : domainQueue) {
                newDomains.addAll(adDomainSet.getDomains());
            }
            newDomains.addAll(domains);
            return newDomains;
        }

        public final Object lock;
        public final Queue<DomainSet> domainQueue;
        public final Queue<KeySet> keyQueue;
        public final Set<String> domains;
        public final Set<String> keys;
        public final Queue<UnifiedVideoAdApi> pendingLoaders;

        public final int capacity;

        @ExperimentalMarker
        public boolean ready;
        @ExperimentalMarker
        public int loadedCount;
    }

    @ExperimentalMarker
    public static class DomainSet {

        public final Set<String> getDomains() {
            return domains;
        }

        /**
         * Stores the given set itself, not a copy.
         */
        public DomainSet(@NonNull Set<String> domains) {
            this.domains = domains;
        }

        public final Set<String> domains;
    }

    @ExperimentalMarker
    public static class KeySet {

        public final Set<String> getKeys() {
            return keys;
        }

        public KeySet(@NonNull Set<String> keys) {
            this.keys = keys;
        }

        public final Set<String> keys;
    }

    public final Object lock = new Object();
    public final int chunkSize;

    @ExperimentalMarker
    public final Queue<KeySet> keyQueue;
    @ExperimentalMarker
    public final Queue<DomainSet> domainQueue;
    @ExperimentalMarker
    public final Map<Integer, Chunk> chunks;
    @ExperimentalMarker
    public int currentChunk;

    /**
     * Chunk indexes start here and rise by one per new chunk; the value serves only as a map key.
     */
    public static final int INITIAL_CHUNK_INDEX = 1000;

    /**
     * Each callback makes the chunk start its next waiting loader; onResponse also records the
     * response's keys and domains first.
     */
    public interface ChunkListener {
        void onLoadFailed();

        void onLoadCancelled();

        void onResponse(@NonNull AdCallResponse adCallResponse);
    }


}
