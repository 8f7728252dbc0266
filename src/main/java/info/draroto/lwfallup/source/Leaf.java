package info.draroto.lwfallup.source;

/**
 * One falling leaf. Position and angle are interpolated linearly from start to target over a
 * duration, using times supplied by the caller.
 */
public class Leaf {

	private float startX = 0.0f;
	private float startY = 0.0f;
	private float startZ = 0.0f;

	private float currentX = 0.0f;
	private float currentY = 0.0f;
	private float currentZ = 0.0f;



	private float targetX = 0.0f;
	private float targetY = 0.0f;
	private float targetZ = 0.0f;

	private float totalX = 0.0f;
	private float totalY = 0.0f;
	private float totalZ = 0.0f;

	private float startAngle = 0.0f;
	private float currentAngle = 0.0f;
	private float targetAngle = 0.0f;
	private float totalAngle = 0.0f;

	private float xAxis = 0.0f;
	private float yAxis = 0.0f;
	private float zAxis = 0.0f;


	private boolean isPaused = false;
	private boolean isFirstTime = true;

	private float percentComplete = 0.0f;


	private long currentLocalTime = 0;
	private long duration = 0;
	private long timeLastMoved = 0;
	private long timeSinceLastMove = 0;

	public int style = 1;

	public boolean isReadyToDrop = true;

	public void startFalling(float sX, float sY, float sZ, 
						float tX, float tY, float tZ, 
						long pDuration, 
						float xA, float yA, float zA, float spinAmount,  float sAngle, float tAngle) {
		startX = sX;
		currentX = sX;
		startY = sY;
		currentY = sY;
		startZ = sZ;
		currentZ = sZ;
		targetX = tX;
		targetY = tY;
		targetZ = tZ;
		totalX = targetX - startX;
		totalY = targetY - startY;
		totalZ = targetZ - startZ;

		// Style 7 ignores the passed target angle and axis and spins about z. For example, a
		// duration of 2000 gives a target angle of -2600.
		if (style == 7) {
			startAngle = sAngle;
			currentAngle = sAngle;
			targetAngle = -(pDuration*1.3f);
			yAxis = 0.0f;
			xAxis = 0.0f;
			zAxis = 1.0f;
		} else {
			startAngle = sAngle;
			currentAngle = sAngle;
			targetAngle = tAngle;
			xAxis = xA;
			yAxis = yA;
			zAxis = zA;
		}

		totalAngle = targetAngle - startAngle;

		//set my local time values and determine how much to rotate and in what directions
		duration = pDuration;

		//start the leaf fresh, set flag for first time so the leaf ignores the current enurement
		//time and just starts from zero and so this sets the time that the leaf last moved
		currentLocalTime = 0;
		percentComplete = 0.0f;
		// On the first update the leaf only records the clock, so elapsed time starts at zero.
		isFirstTime = true;
		isReadyToDrop = false;

	}

	public float[] getUpdatedPRB(long currentGlobalTime) {
		float[] returnFloat = {0.0f};
		// Paused leaves return null, so callers must check before reading.
		if ( isPaused ) { 
			return null;
		} else {
			
			if (isFirstTime) {
				timeLastMoved = currentGlobalTime;
				isFirstTime = false;
			}

			//get the current amount of time we need to increment, update the local time and the time we last moved to now
			timeSinceLastMove = currentGlobalTime - timeLastMoved;
			currentLocalTime += timeSinceLastMove;

			//use the current time and the duration time to determine what percent complete the leaf is
			percentComplete = currentLocalTime / (float)duration;

			//once the leaf is at or past the end, inactivate the leaf by putting it off screen
			if ( percentComplete >=1.0f) {
				isReadyToDrop = true;
				// A finished leaf returns this fixed nine-value array, with z at 6 and a last
				// value of 1, instead of the usual eight values.
				float[] notUsed = {0.0f,0.0f,6.0f,0.0f,0.0f,0.0f,0.0f,0.0f,1.0f};
				return notUsed;
			}
			
			//update position/rotation values
			currentX = startX + (totalX * percentComplete);
			currentY = startY + (totalY * percentComplete);
			currentZ = startZ + (totalZ * percentComplete);
			currentAngle = startAngle + (totalAngle * percentComplete);

			//now set time last Moved
			timeLastMoved = currentGlobalTime;

			//update the float pointer to include updated values
			returnFloat = new float[] {
					currentX, 
					currentY, 
					currentZ, 
					currentAngle, 
					xAxis,
					yAxis, 
					zAxis, 
					percentComplete};
		} 
		return returnFloat;
	}

	public void setPercentComplete(float passedPercent){
		percentComplete = passedPercent;
	}
	
	public void pause() {
		isPaused = true;
		// Resetting isFirstTime means the time spent paused is not counted as falling.
		isFirstTime = true;
	}

	public boolean getIsPaused() {
		return isPaused;
	}

	public void resume() {
		isPaused = false; 
	}
}
