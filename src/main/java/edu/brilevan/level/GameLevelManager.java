/*
 * Runs levels through a static state machine in which each update call advances the current level
 * through create, initialize, per-frame update, uninitialize and destroy. goToLevel, restartLevel
 * and quit only record a request in nextState and changeStateStep. The next update sees that
 * nextState differs from currentState and runs the teardown path. All state is static, so
 * initialize must run before the first update.
 */
package edu.brilevan.level;

import edu.brilevan.Game;
import edu.brilevan.gameobject.ObjectManager;
import edu.brilevan.graphics.Graphics;
import edu.brilevan.physics.PhysicsSystem;

public class GameLevelManager {
    /**
     * The step update runs next. It is null until initialize and again after clear, and update
     * then throws NullPointerException, as a switch on a null enum does.
     */
    private static GSMSteps gsmStep;
    private static ChangeStateStep changeStateStep;
    
    private static GameLevel previousState;
    private static GameLevel currentState;
    private static GameLevel nextState;
    
    public static void clear() {
        previousState = null;
        nextState = null;
        currentState = null;
        changeStateStep = null;
        gsmStep = null;
    }
        
    private enum GSMSteps {
        CREATE_STATE,
        INITIALIZE_STATE,
        UPDATE_STATE,
        UNINITIALIZE_STATE,
        DESTROY_STATE,
        QUITTING
    }
    
    private enum ChangeStateStep {
        GS_NEWSTATE,
        GS_SAMESTATE,
        GS_RESTART,
        GS_QUIT
    }
    
    public static void initialize(GameLevel startingState_) {
        previousState = null;
        nextState = startingState_;
        currentState = startingState_;
        
        gsmStep = GSMSteps.CREATE_STATE;
        changeStateStep = ChangeStateStep.GS_SAMESTATE;
    }
    
    /**
     * Example: after goToLevel(b) while a is current, one call uninitializes and destroys a,
     * clears physics and graphics and makes b current. The next call creates and initializes b,
     * and the call after that first updates it.
     */
    public static void update(float dt) {
        // Steps intentionally fall through into the following ones
        switch(gsmStep) {
            case CREATE_STATE:
                currentState.create();
                ObjectManager.insertAddedGameObjects();
            // Reached straight from CREATE_STATE in the same call, or on its own after a restart,
            // which re-initializes objects without calling create again.
            case INITIALIZE_STATE:
                ObjectManager.initializeAllObjects();
                currentState.initialize();
                gsmStep = GSMSteps.UPDATE_STATE;
                break;
            case UPDATE_STATE:
                if (currentState == nextState) {
                    currentState.update(dt);
                    break;
                }
                previousState = currentState;
            case UNINITIALIZE_STATE:
                currentState.uninitialize();
                // A restart keeps the level's objects. Pointing nextState back at currentState
                // lets the UPDATE_STATE test pass again once the level is re-initialized.
                if (changeStateStep == ChangeStateStep.GS_RESTART) {
                    nextState = currentState;
                    gsmStep = GSMSteps.INITIALIZE_STATE;
                    break;
                }
            case DESTROY_STATE:
                Graphics.setCameraPosition(0.f, 0.f);
                currentState.destroy();
                ObjectManager.removeAllObjects();
                        
                if (changeStateStep == ChangeStateStep.GS_QUIT) {
                    gsmStep = GSMSteps.QUITTING;
                    Game.quit();
                } else {
                    PhysicsSystem.clearData();
                    Graphics.clear();
                    currentState = nextState;
                    gsmStep = GSMSteps.CREATE_STATE;
                }
                break;
            case QUITTING:
                break;
            default:
                System.out.println("Unknown State!");
        }
    }
    
    public static void goToLevel(GameLevel nextGameLevel) {
        nextState = nextGameLevel;
        changeStateStep = ChangeStateStep.GS_NEWSTATE;
    }
    
    /**
     * Setting nextState to null makes it differ from currentState, which starts the teardown on
     * the next update.
     */
    public static void restartLevel() {
        nextState = null;
        changeStateStep = ChangeStateStep.GS_RESTART;
    }
    
    public static void quit() {
        nextState = null;
        changeStateStep = ChangeStateStep.GS_QUIT;
    }
}
