package com.belrotra.game;

class GameThread extends Thread  {
		final GameScreen game;
		
		GameThread(GameScreen owner) {
			super();
			game=owner;
		}

    public void run() {
    	// The loop runs until frameCounter2 is exactly 376. The clamp below lets an overshoot
    	// still end it.
    	while(game.frameCounter2!=376){ 
			
			   game.frameCounter2=game.frameCounter2+game.introPhase;
			  
			   if(game.introDone){
				   if(game.hasParam){
					   // Adding 20 and then capping means introPhase always ends at 10.
					   game.introPhase=game.introPhase+20 ;
					   if(game.introPhase>10){game.introPhase=10;};
					
				   }else{
					   game.frameCounter2=376;
				   }
				   
			   } 
			   
			   // Spins from frameCounter2 305 upward (30500/376 = 81) until another thread sets
			   // introDone.
			   while (game.frameCounter2*100/376>80 &&!game.introDone){
				 // Do Nothing;
			   }
			   if(game.frameCounter2>376){
				   game.frameCounter2=376;
					  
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
