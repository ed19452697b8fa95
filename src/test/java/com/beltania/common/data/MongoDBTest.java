/*
 * Runs the MongoDB wrapper against an in-memory mongo-java-server bound to a free port, built from
 * a JSON config carrying that port. One test creates the Item collection and indexes and checks
 * reads, counts and findAndModify; the other covers bulk set, upsert merging, updates and removes,
 * deleting each document it created.
 */
package com.beltania.common.data;

import com.beltania.common.io.Encoder;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.*;

import static org.junit.Assert.*;

/** Runs against mongo-java-server, started in-process on a free localhost port. */
public class MongoDBTest {

    /**
     * Mapped to and from Item documents; _id is the key used by get, exists and remove.
     */
    public static class Item {
        public String _id;
        public String name;
        public int score;

        public Item() {
        }

        Item(String id, String name, int score) {
            _id = id;
            this.name = name;
            this.score = score;
        }
    }

    static MongoServer server;
    static MongoDB mongo;

    @BeforeClass
    public static void start() {
        server = new MongoServer(new MemoryBackend());
        InetSocketAddress address = server.bind(); // localhost, a free port
        mongo = new MongoDB(Encoder.jsonDecode("{\"mongoDBName\":\"klpoker\",\"mongoServer\":[{\"host\":\"localhost\",\"port\":\""
                + address.getPort() + "\"}]}", MongoDB.MongoDBConfig.class));
        assertTrue(mongo.start());
        assertTrue(mongo.isRunning());
    }

    @AfterClass
    public static void stop() {
        mongo.stop();
        assertFalse(mongo.isRunning());
        server.shutdown();
    }

    @Test
    public void collectionsIndexesAndReads() {
        // The collection is named after the simple class name, so the class and string forms name
        // the same collection.
        assertFalse(mongo.collectionExists(Item.class));
        mongo.createCollection(Item.class);
        assertTrue(mongo.collectionExists("Item"));
        mongo.index("{name:1}", Item.class);
        mongo.ensureIndex(Item.class, "{score:1}", "{unique:false}");
        // Three ways of declaring an index; only their not throwing is checked.
        mongo.createIndex("Item", "{name:1, score:1}");

        assertTrue(mongo.set(new Item("a", "alpha", 1)));
        assertTrue(mongo.set("Item", new Item("b", "beta", 2)));
        assertEquals("alpha", mongo.get("a", Item.class).name);
        assertNull(mongo.get("none", Item.class));
        // Each # is filled from the trailing arguments in order, here score 2, which only b has.
        assertEquals("beta", mongo.findOne("{score:#}", Item.class, 2).as(Item.class).name);
        // Both a (score 1) and b (score 2) have score >= 1.
        assertEquals(2, mongo.count("{score:{$gte:#}}", Item.class, 1));
        int found = 0;
        for (Item item : mongo.find("{name:#}", Item.class, "Item", "alpha").as(Item.class)) {
            found += item.score;
        }
        // Only a matches alpha, so the summed score is 1.
        assertEquals(1, found);
        assertTrue(mongo.exists("a", Item.class));
        assertTrue(mongo.exists("{name:'beta'}", "Item"));
        assertFalse(mongo.exists("{}", "Item")); // two match, not exactly one

        Item modified = mongo.findAndModify("{_id:#}", Item.class, "Item", "a").with("{$inc:{score:10}}").returnNew().as(Item.class);
        // returnNew answers the updated document: a's score 1 plus 10 gives 11.
        assertEquals(11, modified.score);
    }

    @Test
    public void writes() {
        assertEquals(2, mongo.set(Arrays.asList(new Item("w1", "one", 1), new Item("w2", "two", 2)), Item.class));
        // w1 already exists: the returned count is 0, yet the next line shows the document was
        // replaced.
        assertEquals(0, mongo.set(Collections.singletonList(new Item("w1", "uno", 1)), Item.class));
        assertEquals("uno", mongo.get("w1", Item.class).name);

        Map<String, Object> data = new HashMap<>(Map.of("_id", "u1", "name", "up"));
        assertTrue(mongo.upsert("Item", data));
        // upsert removes _id from the caller's map.
        assertFalse(data.containsKey("_id"));
        assertTrue(mongo.upsert("Item", new HashMap<>(Map.of("_id", "u1", "score", 5))));
        Item upserted = mongo.get("u1", Item.class);
        assertEquals("up", upserted.name);
        // The second upsert on u1 merges: the name from the first stays and score 5 is added.
        assertEquals(5, upserted.score);

        mongo.update("w2", "{$set:{name:'deux'}}", Item.class);
        assertEquals("deux", mongo.get("w2", Item.class).name);
        mongo.updateMulti("{_id:{$in:['w1','w2']}}", "{$set:{score:7}}", Item.class);
        assertEquals(2, mongo.count("{score:7}", Item.class));

        assertTrue(mongo.remove("u1", Item.class));
        assertFalse(mongo.exists("u1", Item.class));
        assertTrue(mongo.remove("w1", "Item"));
        // w1 was removed just before, so only w2 still has score 7.
        assertEquals(1, mongo.removeMulti("{score:#}", Item.class, 7));
        assertEquals(0, mongo.count("{_id:{$in:['w1','w2','u1']}}", Item.class));
    }
}
