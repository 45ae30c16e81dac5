package com.belrotra.game;

class GameThread extends Thread  {
		final GameScreen game;
		
		GameThread(GameScreen owner) {
			super();
			game=owner;
		}

    public void run() {
    	// The loop runs until loadingProgress is exactly 376. The clamp below lets an overshoot
    	// still end it.
    	while(game.loadingProgress!=376){ 
			
			   game.loadingProgress=game.loadingProgress+game.introPhase;
			  
			   if(game.introDone){
				   if(game.hasParam){
					   // Adding 20 and then capping means introPhase always ends at 10.
					   game.introPhase=game.introPhase+20 ;
					   if(game.introPhase>10){game.introPhase=10;}
					
				   }else{
					   game.loadingProgress=376;
				   }
				   
			   } 
			   
			   // Spins from loadingProgress 305 upward (30500/376 = 81) until another thread sets
			   // introDone.
			   while (game.loadingProgress*100/376>80 &&!game.introDone){
				 // Do Nothing;
			   }
			   if(game.loadingProgress>376){
				   game.loadingProgress=376;
					  
			   }
			
			
    		
    		try {
    			game.renderFrame();
    			game.updateMusic();
    			// Each pass waits about 30 ms after rendering and sound.
    			Thread.sleep(30L);
	
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    		
    	}

        
            
         
    }
    

}
