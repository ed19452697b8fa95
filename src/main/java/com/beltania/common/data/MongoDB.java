package com.beltania.common.data;

import com.beltania.common.Mon;
import com.beltania.common.Service;
import com.beltania.common.io.Encoder;
import com.mongodb.BasicDBObject;
import com.mongodb.BulkWriteOperation;
import com.mongodb.BulkWriteResult;
import com.mongodb.DB;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCredential;
import com.mongodb.MongoException;
import com.mongodb.ServerAddress;
import com.mongodb.WriteConcern;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jongo.Find;
import org.jongo.FindAndModify;
import org.jongo.FindOne;
import org.jongo.Jongo;
import org.jongo.Mapper;
import org.jongo.marshall.jackson.JacksonMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mongo db wrapper
 */
public class MongoDB implements Service{

    private static final Logger logger = LoggerFactory.getLogger(MongoDB.class);
    
    /**
     * Set once in the constructor and cleared by stop(), so an instance cannot be started again
     * after it has been stopped.
     */
    private MongoDBConfig mConfig = null;
    /**
     * Non-null exactly while the service is running; start() uses it to refuse a second start and
     * isRunning() reports on it.
     */
    private MongoClient mClient = null;
    private Jongo mJongo = null;
    private Mapper mMapper = null;
    
    /**
     * Has only a private constructor and no setters, so instances are expected to be filled in
     * reflectively, for example by a JSON mapper reading the configuration.
     */
    public static class MongoDBConfig{

        private String mongoDBName = null;
        private List<HashMap<String, String>> mongoServer = null;
        private HashMap<String, String> mongoAuthentication = null;//Optional
        /**
         * Defaults apply when the configuration leaves these fields out.
         */
        private int mongoConnectionPerHost = 10;
        /**
         * Used as a multiplier, not an absolute count: with the defaults up to 1000 × 10 = 10000
         * threads may wait for a connection.
         */
        private int mongoThreadCount = 1000;
        
        /**
         * Constructor
         */
        private MongoDBConfig(){
            
        }
        
        /**
         * The Mongo DB name to connect to
         * 
         * @return The Mongo DB name to connect to 
         */
        public String getMongoDBName() {
            return mongoDBName;
        }

        /**
         * The server details to connect to 
         * 
         * 		[{
         * 			"host":"", - Host name or IP address
         * 			"port":""  - Port number
         * 		}]
         * 
         * @return The server details to connect to
         */
        public List<HashMap<String, String>> getMongoServer() {
            return mongoServer;
        }

        /**
         * Mongo DB Authentication information
         * 
         * 		{
         * 			"database"		:"", - Database to authenticate against
         * 			"password"		:"", - Password
         * 			"user"			:"" - Username
         * 		}
         * 
         * @return Authentication information
         */
        public HashMap<String, String> getMongoAuthentication() {
            return mongoAuthentication;
        }
        /**
         * Mongo Connections per host
         * @return number of connects per host
         */
        public int getMongoConnectionPerHost() {
            return mongoConnectionPerHost;
        }

        /**
         * Mongo Thread Count
         * @return The number of threads
         */
        public int getMongoThreadCount() {
            return mongoThreadCount;
        }
    }
    
    /**
     * Constructor
     * 
     * @param config The configuration
     */
    public MongoDB(@NotNull MongoDBConfig config){
        mConfig = config;
    }
    
    /**
     * Start the service
     * @return True if connected to mongodb
     */
    @Override
    public boolean start(){
        
        // Guards against leaking an open client by connecting twice.
        if(mClient != null){
            throw new UnsupportedOperationException("MongoDB already started");
        }
        
        // The timer is stopped in the finally block so it is recorded on success and on failure
        // alike.
        String timer = Mon.startTimer(MongoDB.class);
                
        try{

            logger.info("Connecting to mongodb");

            List<ServerAddress> addresses = new ArrayList<>();
            // Every entry needs both "host" and "port". The port is parsed with Integer.valueOf,
            // so a missing or non-numeric port throws NumberFormatException, which is not caught
            // here and escapes start().
            for(HashMap<String, String> address: mConfig.getMongoServer()){
                addresses.add(new ServerAddress(address.get("host"), Integer.valueOf(address.get("port"))));
            }
            
            List<MongoCredential> auth = null;
            
            // Authentication is optional. Without it the client connects with no credentials and
            // only a warning is logged. When it is present, all three keys are needed, and a
            // missing "password" throws before any connection is attempted.
            if(mConfig.getMongoAuthentication() != null){
                MongoCredential credential = MongoCredential.createCredential(mConfig.getMongoAuthentication().get("user"),
                        mConfig.getMongoAuthentication().get("database"),
                        mConfig.getMongoAuthentication().get("password").toCharArray());
                auth = Arrays.asList(credential);
                logger.info("MongoDB credential set for user " + credential.getUserName());
            }
            else{
                logger.warn("MongoDB username password not set");
            }
            
            MongoClientOptions.Builder builder = MongoClientOptions.builder();
            
            // The driver multiplies this value by connectionsPerHost to cap the number of threads
            // queued for a connection. Beyond that cap, requests fail rather than wait.
            builder.threadsAllowedToBlockForConnectionMultiplier(mConfig.getMongoThreadCount());
            builder.connectionsPerHost(mConfig.getMongoConnectionPerHost());
            
            // Date values go through the shared Encoder so that dates stored here match the format
            // used elsewhere. This mapper is used only by upsert() and the bulk set(); the other
            // methods rely on Jongo's own mapping.
            mMapper = (new JacksonMapper.Builder())
                    .addDeserializer(Date.class, new Encoder.DateDeserializer())
                    .addSerializer(Date.class, new Encoder.DateSerializer())
                    .build();
            mClient = new MongoClient(addresses, auth, builder.build());
            
            DB db = mClient.getDB(mConfig.getMongoDBName());
            // Writes wait for the server to acknowledge them, so server-side errors surface as
            // MongoException in the callers below instead of being lost.
            db.setWriteConcern(WriteConcern.ACKNOWLEDGED);
            
            mJongo = new Jongo(db);
            
            logger.info("Connected to mongodb");
        }
        catch(MongoException e){
            logger.warn("Failed to connect to mongodb", e);
            return false;
        } catch (UnknownHostException e) {
            logger.warn("Failed to connect to mongodb", e);
            return false;
        } finally{
            Mon.stopTimer(timer);
        }
        
        return true;
    }
    
    /**
     * Stop the service
     */
    @Override
    public void stop(){
        // Safe to call when never started: the client is closed only if it exists, and the fields
        // are cleared regardless.
        String timer = Mon.startTimer(MongoDB.class, "stop");

        try{
            logger.info("Disconnecting from mongodb");

            if(mClient != null){
                mClient.close();
            }
            mJongo = null;
            mClient = null;
            mConfig = null;

            logger.info("Disconnected from mongodb");
            
        }finally{
            Mon.stopTimer(timer);
        }
    }
    
    @Override
    public boolean isRunning() {
        // Reflects only whether start() succeeded and stop() has not run. It does not probe the
        // server.
        return mClient != null;
    }

    /**
	 * Check if collection exists
	 * @param clazz The class whose simple name is the collection name
	 * @return boolean
	 */
    public <T> boolean collectionExists(Class<T> clazz) {
        // Collections are named after the class's simple name, so two model classes with the same
        // simple name in different packages share one collection.
        return mJongo.getDatabase().collectionExists(clazz.getSimpleName());
    }
    
    /**
	 * Check if collection exists
	 * @param CollectionName The collection name
	 * @return boolean
	 */
    public <T> boolean collectionExists(String CollectionName) {
        return mJongo.getDatabase().collectionExists(CollectionName);
    }
    
    /**
	 * Creates a new collection in the database
	 * @param clazz The class whose simple name is the collection name
	 */
    public <T> void createCollection(Class<T> clazz) {
        mJongo.getDatabase().createCollection(clazz.getSimpleName(), new BasicDBObject());
    }
    
    /**
	 * Creates a new collection in the database
	 * @param CollectionName The collection name
	 */
    public <T> void createCollection(String CollectionName) {
        mJongo.getDatabase().createCollection(CollectionName, new BasicDBObject());
    }
    
    /**
     * Index, built in the background
     * 
     * @param index   The index keys
     * @param clazz   Class of data model to create the index for
     */

    public <T> void index(String index, Class<T> clazz) {
        // This reuses the "update[...]" timer name, so index time is reported together with update
        // time for the class.
        String timer = Mon.startTimer(MongoDB.class, "update[" + clazz.getSimpleName() + "]");
        
        try{
        	 // Building in the background lets the collection stay usable while the index is
        	 // created. Failures are only logged, so callers cannot tell whether the index exists.
        	 mJongo.getCollection(clazz.getSimpleName()).ensureIndex(index, "{\"background\":true}");
        	} catch (MongoException e) {
                logger.warn("Indexing failed", e);
                return;
            }finally{
                Mon.stopTimer(timer);
        }
    }
    
    /**
     * Update object in mongodb
     * 
     * @param id The id of the object to update
     * @param update The json containing the update
     * @param clazz The clazz of the object to update
     */
    public <T> void update(String id, String update, Class<T> clazz){
        String timer = Mon.startTimer(MongoDB.class, "update[" + clazz.getSimpleName() + "]");
        try{
            // Only the document whose _id equals id is touched. A missing document is not an error
            // and nothing is inserted.
            mJongo.getCollection(clazz.getSimpleName()).update("{_id:#}", id).with(update);
        }catch(MongoException e){
            logger.warn("Update object failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
    }
    
    /**
     * Update object(s) in mongodb
     * 
     * @param query The query of the object to update
     * @param update The data containing the update
     * @param clazz The clazz of the object to update
     */
    public <T> void updateMulti(String query, String update, Class<T> clazz){
        String timer = Mon.startTimer(MongoDB.class, "update[Multi]");
        try{
            // multi() applies the update to every matching document, not just the first. Failures
            // are only logged.
            mJongo.getCollection(clazz.getSimpleName()).update(query).multi().with(update);
        }catch(MongoException e){
            logger.warn("Update object failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
    }
   
    /**
     * Check if object exists
     * 
     * @param id The id of the object
     * @param clazz the Class of the object
     * 
     * @return True if the object exists
     */
    public <T> boolean exists(String id, Class<T> clazz){
        String timer = Mon.startTimer(MongoDB.class, "find[" + clazz.getSimpleName() + "]");
        try{
            // True only for a count of exactly one. A count of zero, or a failed query, yields
            // false.
            return mJongo.getCollection(clazz.getSimpleName()).count("{_id:#}", id) == 1;
        }catch(MongoException e){
            logger.warn("Check exists failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
        
        return false;
    }
    
    /**
     * Check if exactly one object matches the query
     * 
     * @param query The query to execute
     * @param collectionName The collection name of the object
     * 
     * @return True if the object exists
     */
    public <T> boolean exists(String query, String collectionName){
        String timer = Mon.startTimer(MongoDB.class, "find[" + collectionName + "]");
        try{
        	// Unlike the id-based check, a query can match several documents; two or more matches
        	// give false, the same as none.
        	return mJongo.getCollection(collectionName).count(query) == 1;
        }catch(MongoException e){
            logger.warn("Check exists failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
        
        return false;
    }
    
    /**
     * Find object with query
     * 
     * @param query The query to execute
     * @param clazz The clazz of the object to retrieve
     * @param params The parameters to the query
     * 
     * @return FindOne results
     */
    public <T> FindOne findOne(String query, Class<T> clazz, Object... params){
    	String timer= Mon.startTimer(MongoDB.class, "findOne[" + clazz.getSimpleName() + "]");
    	try{
    		// Returns null when the query throws, so callers must handle null as well as an empty
    		// result.
    		return mJongo.getCollection(clazz.getSimpleName()).findOne(query,params);
    	}catch(MongoException e){
    		logger.warn("Find failed", e);
    	}finally{
    		Mon.stopTimer(timer);
    	}
    	return null;
    }
    
    /**
     * Find object(s) with query
     * 
     * @param query The query to execute
     * @param clazz The clazz of the object to retrieve
     * @param params The parameters to the query
     * 
     * @return Find results
     */
    public <T> Find find(String query, Class<T> clazz, Object... params){
        return find(query, clazz, clazz.getSimpleName(), params); 
    }
    
    /**
     * Find object(s) with query
     * 
     * @param query The query to execute
     * @param clazz The clazz of the object to retrieve
     * @param collectionName The collection name
     * @param params The parameters to the query
     * 
     * @return Find results
     */
    public <T> Find find(String query, Class<T> clazz, String collectionName, Object... params){
        String timer = Mon.startTimer(MongoDB.class, "find[" + clazz.getSimpleName() + "]");
        try{
        	// Timed and named after the class, but the query runs against collectionName. On
        	// failure this returns null.
        	return mJongo.getCollection(collectionName).find(query, params);
        }catch(MongoException e){
            logger.warn("Find failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
        
        return null;
    }
    
    
    /**
     * Find and modify object(s) with query
     * 
     * @param query The query to execute
     * @param clazz The clazz of the object to retrieve
     * @param params The parameters to the query
     * 
     * @return FindAndModify results
     */
    public <T> FindAndModify findAndModify(String query, Class<T> clazz, Object... params){
        String timer = Mon.startTimer(MongoDB.class, "find[" + clazz.getSimpleName() + "]");
        try{
        	// A null return means the query failed; it is distinct from finding no document.
        	return mJongo.getCollection(clazz.getSimpleName()).findAndModify(query, params);
        }catch(MongoException e){
            logger.warn("Find failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
        
        return null;
    }

    
    /**
     * Find and modify object(s) with query
     * 
     * @param query The query to execute
     * @param clazz The clazz of the object to retrieve
     * @param collectionName The collection name
     * @param params The parameters to the query
     * 
     * @return FindAndModify results
     */
    public <T> FindAndModify findAndModify(String query, Class<T> clazz, String collectionName, Object... params){
        String timer = Mon.startTimer(MongoDB.class, "find[" + clazz.getSimpleName() + "]");
        try{
        	return mJongo.getCollection(collectionName).findAndModify(query, params);
        }catch(MongoException e){
            logger.warn("Find failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
        
        return null;
    }

    /**
     * Count object(s) with query
     * 
     * @param query The query to execute
     * @param clazz The clazz of the object to count
     * @param params The parameters to the query
     * 
     * @return The number of matching objects
     */
    public <T> long count(String query, Class<T> clazz, Object... params){
        String timer = Mon.startTimer(MongoDB.class, "find[" + clazz.getSimpleName() + "]");
        try{
        	// A failed count returns 0, which cannot be told apart from no matches.
        	return mJongo.getCollection(clazz.getSimpleName()).count(query, params);
        }catch(MongoException e){
            logger.warn("Find failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
        
        return 0;
    }
    
    /**
     * Ensure Index
     * 
     * @param keys The index keys
     * @param options The index options
     * @param clazz The clazz of the object 
     * 
     */
    public <T> void ensureIndex(Class<T> clazz ,String keys, String options){
    	// There is no timer or catch here, so MongoException reaches the caller.
    	mJongo.getCollection(clazz.getSimpleName()).ensureIndex(keys, options);
    }
	
    
    /**
     * Ensure Index, built in the background
     * 
     * @param keys the Index
     * @param collectionName name of collection
     * 
     */
    public void createIndex(String collectionName ,String keys){
    	// Same background build as index(), but errors propagate instead of being logged.
    	mJongo.getCollection(collectionName).ensureIndex(keys, "{\"background\":true}");
    }
     
    /**
     * Get an object from mongodb
     * 
     * @param id The id of the object to retrieve
     * @param clazz The clazz of the object to retrieve
     * 
     * @return The object
     */
    public <T> T get(String id, Class<T> clazz){
        return get(id, clazz, clazz.getSimpleName());
    }
    
    /**
     * Get an object from mongodb
     * 
     * @param id The id of the object to retrieve
     * @param clazz The clazz of the object to retrieve
     * @param collectionName The collection name
     * 
     * @return The object
     */
    public <T> T get(String id, Class<T> clazz, String collectionName){

        // There is no catch, so driver errors propagate. Jongo's as() returns null when no
        // document has that id.
        return mJongo.getCollection(collectionName).findOne("{_id:#}", id).as(clazz);
    }
    
    /**
     * Remove object(s) from mongodb
     * 
     * @param query The query of the objects to remove
     * @param clazz The clazz of the object to remove
     * @param params to the query
     *
     * @return The number of objects removed
     */
    public <T> long removeMulti(String query, Class<T> clazz, Object... params){
        // Two separate steps: the count is taken before the remove, so documents inserted or
        // deleted in between make the returned number differ from what was actually removed.
        String timer = Mon.startTimer(MongoDB.class, "remove[Multi]");
        try{
        	long count = mJongo.getCollection(clazz.getSimpleName()).count(query, params);
        	mJongo.getCollection(clazz.getSimpleName()).remove(query, params);
            return count;
        }catch(MongoException e){
            logger.warn("Remove object failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
        
        return 0;
    }
    
    /**
     * Remove object from mongodb
     * 
     * @param id The id of the object to remove
     * @param clazz The clazz of the object to remove
     * 
     * @return True if the object was remove
     */
    public <T> boolean remove(String id, Class<T> clazz){
        String timer = Mon.startTimer(MongoDB.class, "remove[" + clazz.getSimpleName() + "]");
        try{
            // Returns true once the call completes, whether or not a document with that id
            // existed.
            mJongo.getCollection(clazz.getSimpleName()).remove("{_id:#}", id);
            return true;
        }catch(MongoException e){
            logger.warn("Remove object failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
        
        return false;
    }
    
    /**
     * Remove object from mongodb
     * 
     * @param id The id of the object to remove
     * @param collectionName The collection name of the object to remove
     * 
     * @return True if the object was remove
     */
    public <T> boolean remove(String id, String collectionName){
        String timer = Mon.startTimer(MongoDB.class, "remove[" + collectionName + "]");
        try{
            mJongo.getCollection(collectionName).remove("{_id:#}", id);
            return true;
        }catch(MongoException e){
            logger.warn("Remove object failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
        
        return false;
    }
    
    

    /**
     * Update object in mongodb, inserting it if it does not exist
     * 
     * @param collection The name of the collection
     * @param data The object to set in mongodb
     * 
     * @return True if the object was saved
     */
    @SuppressWarnings("rawtypes")
    public boolean upsert(String collection, Map data){
        String timer = Mon.startTimer(MongoDB.class, "set[" + collection + "]");
        // The caller's map is changed: its "_id" entry is taken out so it is not part of $set,
        // where it would clash with $setOnInsert. The id is written only when a new document is
        // inserted; an existing document keeps its _id and gets the other fields overwritten. If
        // the map has no "_id", the id parameter is null and the filter matches a document whose
        // _id is null.
        try{
        	//gets the id
        	Object id = data.remove("_id");
        	//convert to json
        	String json= mMapper.getMarshaller().marshall(data).toString();
        	//update. if does not exists inserts setOnInsert into id field
        	mJongo.getCollection(collection).update("{_id:#}", id).upsert().with("{$set:"+json+",$setOnInsert:{_id:#}}",id);
            return true;
        }catch(MongoException e){
            logger.warn("Set object failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
        
        return false;
    }
    
    
    /**
     * Save object in mongodb
     * 
     * @param collectionName The name of the collection
     * @param data The object to save in mongodb
     * 
     * @return True if the object was saved
     */
    public boolean set(String collectionName, Object data){
        String timer = Mon.startTimer(MongoDB.class, "set[" + collectionName + "]");
        try{
            // save() replaces the whole document with a matching _id, or inserts it when there is
            // none.
            mJongo.getCollection(collectionName).save(data);
            return true;
        }catch(MongoException e){
            logger.warn("Set object failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
        
        return false;
    }
    
    /**
     * Save object in mongodb
     * 
     * @param object The object to save in mongodb
     * 
     * @return True if the object was saved
     */
    public <T> boolean set(T object){
        String timer = Mon.startTimer(MongoDB.class, "set[" + object.getClass().getSimpleName() + "]");
        try{
            mJongo.getCollection(object.getClass().getSimpleName()).save(object);
            return true;
        }catch(MongoException e){
            logger.warn("Set object failed", e);
        }finally{
            Mon.stopTimer(timer);
        }
        
        return false;
    }
    
    /**
     * Upsert objects in mongodb in one unordered bulk operation
     * 
     * @param objects The objects to save in mongodb
     * @param clazz The clazz of the objects
     * 
     * @return The number of objects inserted
     */
    public <T> int set(List<T> objects, Class<T>clazz){
        String timer = Mon.startTimer(MongoDB.class, "set[Multiple]");
        try{
            
            // This goes through the raw driver collection, bypassing Jongo, so the documents are
            // marshalled with mMapper. Because the bulk is unordered, the server may apply the
            // requests in any order and continue past individual failures.
            BulkWriteOperation bulkWriteOperation = mJongo.getDatabase().getCollection(clazz.getSimpleName()).initializeUnorderedBulkOperation();
            
            for(T model : objects){
                DBObject dbObject = mMapper.getMarshaller().marshall(model).toDBObject();
                // Each object replaces the document with the same _id, or is inserted when none
                // exists. An object with no _id matches on a null _id.
                bulkWriteOperation.find(new BasicDBObject("_id", dbObject.get("_id")))
                .upsert().replaceOne(dbObject);
            }
            
            if(objects.isEmpty()){
                return 0;
            }
            
            BulkWriteResult result =  bulkWriteOperation.execute();
            
            // Counts only the inserts. Documents that already existed and were replaced are not
            // included, so a full re-save of existing data returns 0.
            return result.getUpserts().size();
            
        }finally{
            Mon.stopTimer(timer);
        }
        
    }
}
