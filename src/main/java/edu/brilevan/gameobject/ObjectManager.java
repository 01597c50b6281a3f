/*
 * Keeps every game object grouped by name in a static map, with a pending queue in front of it.
 * New objects are only queued. Update moves the queue into the map, calls update(dt) on each
 * unpaused object, then removes and destroys the objects marked dead. Lookups by name search both
 * the map and the queue, so an object can be found before its first update.
 */
package edu.brilevan.gameobject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/* Purpose: Accepts new objects by their name and adds them
 *          And contains functions to add and remove objects
 */


public class ObjectManager
{
    /**
     * Each name maps to a list of objects; a name's list stays in the map even after it becomes
     * empty.
     */
    private static HashMap<String, ArrayList<GameObject>> gameObjects = new HashMap<>();
    /**
     * Objects wait here so that objects created during update do not change the map lists while
     * they are being iterated.
     */
    private static LinkedList<GameObject> objectsToAdd = new LinkedList<>();

    public static void addGameObject(GameObject object)
    {
        // push adds at the front, so the queue holds the newest object first.
        objectsToAdd.push(object);
    }
    
    public static void addGameObjects(GameObject... objects)
    {
        for(GameObject o : objects)
        {
            addGameObject(o);
        }
    }
    private static void addGameObjectToMap(GameObject object)
    {
        if(object != null)
        {
            String name = object.getName();
            if(!gameObjects.containsKey(name))
            {
                gameObjects.put(name, new ArrayList<GameObject>());
            }
            // Because the queue is newest-first, adding A and then B under one name gives the list
            // [B, A].
            gameObjects.get(name).add(object);
        }
    }
    
    // Get a game object by name
    public static GameObject getGameObjectByName(String name)
    {
        // Objects already in the map take priority. Among queued objects the most recently added
        // match is returned, and null means there is no match in either place.
        if(gameObjects.containsKey(name) && gameObjects.get(name).size() > 0)
        {
            return gameObjects.get(name).get(0);
        }
        
        for(GameObject obj : objectsToAdd)
        {
            if(obj.getName().equals(name))
            {
                return obj;
            }
        }
        
        return null;
    }
    
    public static ArrayList<GameObject> getGameObjectsByName(String name)
    {
        ArrayList<GameObject> objs = gameObjects.get(name);
        if(objs == null)
        {
            objs = new ArrayList<>();
        }
        else
        {
            // Copy so pending objects are not inserted into the managed list
            objs = new ArrayList<>(objs);
        }
        
        // Queued matches are appended after the managed ones, newest first.
        if(objectsToAdd.size() != 0)
        {
            for(GameObject obj : objectsToAdd)
            {
                if(obj.getName().equals(name))
                {
                    objs.add(obj);
                }
            }
        }
        return objs;
    }

    public static void clearData()
    {
        // Empties the map without killing or destroying the objects, and leaves the queue as it
        // is.
        gameObjects.clear();
    }
    
    public static void removeAllObjectsByName(String name)
    {
        // Only marks the matches dead; they leave the map and are destroyed at the next update's
        // sweep. The returned list is never null.
        ArrayList<GameObject> matches = getGameObjectsByName(name);
        if(matches != null)
        {
            for(GameObject obj : matches)
            {
                obj.kill();
            }
        }
    }
    
    public static void removeAllObjects()
    {
        for(Map.Entry<String, ArrayList<GameObject>> entry : gameObjects.entrySet())
        {
            Iterator<GameObject> iter = entry.getValue().iterator();
            while(iter.hasNext())
            {
                iter.next().kill();
            }
        }
        
        // Queued objects are killed and then dropped, so they never reach the map or update.
        for(GameObject obj : objectsToAdd)
        {
            obj.kill();
        }
        
        objectsToAdd.clear();
    }
    
    public static void insertAddedGameObjects()
    {
        for(GameObject o : objectsToAdd)
        {
            addGameObjectToMap(o);
        }
        objectsToAdd.clear();
    }
    
    public static void update(float dt)
    {
        // Inserting first lets objects created since the last frame update in this same frame.
        insertAddedGameObjects();
        for(Map.Entry<String, ArrayList<GameObject>> entry : gameObjects.entrySet())
        {
            Iterator<GameObject> iter = entry.getValue().iterator();
            while(iter.hasNext())
            {
                GameObject obj = iter.next();
                if(!obj.pause)
                    obj.update(dt);
            }
            // The dead sweep runs for each name right after that name's updates. An object killed
            // by an object under a name visited later stays until the next frame and, if unpaused,
            // gets one more update call.
            iter = entry.getValue().iterator();
            while(iter.hasNext())
            {
                GameObject obj = iter.next();
                if(obj.isDead())
                {
                    iter.remove();
                    // Removed from the list before destroy runs.
                    obj.destroy();
                }
            }
        }        
    }

    public static void initializeAllObjects()
    {
        // Covers only objects in the map; queued objects are not initialized unless
        // insertAddedGameObjects ran first.
        for(Map.Entry<String, ArrayList<GameObject>> entry : gameObjects.entrySet())
        {
            Iterator<GameObject> iter = entry.getValue().iterator();
            while(iter.hasNext())
            {
                iter.next().initialize();
            }
        }
    }

    public static void pauseAllObjects()
    {
        // Like unpauseAllObjects, this reaches only objects in the map, not queued ones.
        for(Map.Entry<String, ArrayList<GameObject>> entry : gameObjects.entrySet())
        {
            Iterator<GameObject> iter = entry.getValue().iterator();
            while(iter.hasNext())
            {
                iter.next().pause();
            }
        }
    }

    public static void unpauseAllObjects()
    {
        for(Map.Entry<String, ArrayList<GameObject>> entry : gameObjects.entrySet())
        {
            Iterator<GameObject> iter = entry.getValue().iterator();
            while(iter.hasNext())
            {
                iter.next().unpause();
            }
        }
    }
}
