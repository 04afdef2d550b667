/*
 * Bridges the device's accelerometer, magnetic field and gyroscope sensors to the game APIs named
 * in the annotation, and sends readings as JSON change events through
 * notifyServiceSubscribeHandler. Each start method checks the sensor switch in LetoCore and both
 * location permissions, and most also check the context, then registers this object with the
 * SensorManager; if a permission is missing, the call is handed to the container as a
 * PendingApiInvocation. Accelerometer, compass and device-motion consumers share one accelerometer
 * registration through _listenerCount, and compass and device motion share the magnetic
 * registration through _geomagneticCount, so a sensor is unregistered only when its last consumer
 * stops. onSensorChanged stores the latest accelerometer and magnetic vectors, recomputes
 * orientation from both and notifies whichever consumer flags are set, while gyroscope readings
 * are forwarded directly.
 */
package com.vallavan.lib.leto.api.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.core.content.ContextCompat;

import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every name listed here matches a public method below that takes an event name, a params string
 * and a callback.
 */
@LetoApi(names = {
		"startAccelerometer",
		"stopAccelerometer",
		"startCompass",
		"stopCompass",
		"startGyroscope",
		"stopGyroscope",
		"startDeviceMotionListening",
		"stopDeviceMotionListening"
})
public class DeviceSensorModule extends AbsModule implements SensorEventListener {

	// Obtained once in the constructor; every register and unregister call below goes through it,
	// behind a null check or a non-null sensor obtained from it.
	private SensorManager _sensorManager;
	// Latest accelerometer vector (x, y, z), replaced by the event's array on each accelerometer
	// reading and fed to updateOrientation; it starts as zeros.
	private float[] _accelerometerValue = new float[3];
	// Latest magnetic field vector, paired with the accelerometer vector in updateOrientation; it
	// stays all zeros until the magnetic sensor first reports.
	private float[] _geomagneticValue = new float[3];
	// Last magnetic field accuracy passed to onAccuracyChanged; starts at medium to match the
	// initial _accuracyString.
	private int _accuracyValue = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;
	// Label sent as the accuracy field of compass events, derived from _accuracyValue.
	private String _accuracyString = "medium";
	// Azimuth, pitch and roll in radians as filled by SensorManager.getOrientation, with azimuth
	// negated; read by the compass and device-motion notifications.
	private float[] _oritentationValue = new float[3];
	// Set while a startAccelerometer consumer is active; repeat starts then succeed without
	// incrementing _listenerCount, and stops with the flag clear do nothing.
	private boolean _isAccelerometerListener = false;
	// Same role for the compass consumer, which holds one count in both _listenerCount and
	// _geomagneticCount.
	private boolean _isCompassListener = false;
	// Same role for the device-motion consumer, which also holds one count in each counter.
	private boolean _isDeviceMotionListening = false;
	// Active consumers of the accelerometer registration (accelerometer, compass, device motion,
	// so 0 to 3); starts register the sensor only at 0, and stops unregister it only at 1, before
	// decrementing.
	private int _listenerCount = 0;
	// Active consumers of the magnetic registration (compass and device motion, so 0 to 2),
	// following the same register-at-0, unregister-at-1 rule.
	private int _geomagneticCount = 0;

	public DeviceSensorModule(Context context) {
		super(context);
		_sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		// Turns off the container's logging for the four change events this module emits, so each
		// sensor notification is not logged.
		if(getLetoContainer() != null)
		{
			ILetoContainer letoContainer = getLetoContainer();
			letoContainer.disableLogEvent("onAppGyroscopeChange");
			letoContainer.disableLogEvent("onAppAccelerometerChange");
			letoContainer.disableLogEvent("onAppCompassChange");
			letoContainer.disableLogEvent("onAppDeviceMotionChange");
		}
	}

	// Sends the stored accelerometer vector as x, y, z; called only from onSensorChanged when
	// _isAccelerometerListener is set.
	private void notifyAccelerometerChange() {
		JSONObject data = new JSONObject();
		try {
			data.put("x", _accelerometerValue[0]);
			data.put("y", _accelerometerValue[1]);
			data.put("z", _accelerometerValue[2]);
			notifyServiceSubscribeHandler("onAppAccelerometerChange", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Reports the negated azimuth from _oritentationValue as direction, together with the label
	// last set by onAccuracyChanged.
	private void notifyCompassChange() {
		JSONObject data = new JSONObject();
		try {
			data.put("direction", _oritentationValue[0]);
            data.put("accuracy", _accuracyString);
		    notifyServiceSubscribeHandler("onAppCompassChange", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    // Sends all three orientation angles; radian true marks them as radians, which is the unit
    // getOrientation produces.
    private void notifyDeviceMotionChange() {
        JSONObject data = new JSONObject();
        try {
            data.put("alpha", _oritentationValue[0]);
            data.put("beta", _oritentationValue[1]);
            data.put("gamma", _oritentationValue[2]);
            data.put("radian", true);
            notifyServiceSubscribeHandler("onAppDeviceMotionChange", data);
        } catch (JSONException e) {
            // ignored
        }
    }

	// Only magnetic field accuracy is kept, since it feeds the compass accuracy label; accuracy
	// changes for other sensors are ignored.
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		if(sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			_accuracyValue = accuracy;
			switch (_accuracyValue){
				case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
					_accuracyString = "low";
					break;
				case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
					_accuracyString = "medium";
					break;
				case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
					_accuracyString = "high";
					break;
				default:{
					// Levels other than the three known ones become a label holding the raw
					// number, so an accuracy of 0 is reported as "unknow 0".
					_accuracyString = String.format("unknow %d", _accuracyValue);
					break;
				}
			}
		}
	}

	// Unregisters this listener from every sensor at once, ending accelerometer, magnetic and
	// gyroscope delivery; counters and flags keep their values.
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(_sensorManager != null) {
			_sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch(event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER: {
				// The event's own values array is stored, and orientation is recomputed before
				// notifying so compass and device-motion readings reflect this sample; one reading
				// can produce up to three notifications, one per set flag.
				_accelerometerValue = event.values;
				updateOrientation();
				if (_isAccelerometerListener) {
					notifyAccelerometerChange();
				}
				if (_isCompassListener) {
					notifyCompassChange();
				}
				if (_isDeviceMotionListening) {
					notifyDeviceMotionChange();
				}
				break;
			}

			// A magnetic reading changes only orientation, so it notifies the compass and
			// device-motion consumers but not the accelerometer one.
			case Sensor.TYPE_MAGNETIC_FIELD:
				_geomagneticValue = event.values;
				updateOrientation();
				if(_isCompassListener) {
					notifyCompassChange();
				}
				if(_isDeviceMotionListening) {
					notifyDeviceMotionChange();
				}
				break;
			// Gyroscope readings skip stored state and go straight out as x, y, z; there is no
			// flag, so every delivered gyroscope reading is reported.
			case Sensor.TYPE_GYROSCOPE: {
				JSONObject data = new JSONObject();
				try {
					data.put("x", event.values[0]);
					data.put("y", event.values[1]);
					data.put("z", event.values[2]);
					notifyServiceSubscribeHandler("onAppGyroscopeChange", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				break;
			default:
				break;
		}
	}

	private void updateOrientation() {
		float[] R = new float[9];
		float[] I;
		I = null;
		
		SensorManager.getRotationMatrix(R, I, _accelerometerValue, _geomagneticValue);
		SensorManager.getOrientation(R, _oritentationValue);
		// Azimuth is negated before it becomes the compass direction and the device-motion alpha,
		// so an azimuth of 0.5 radians is sent as -0.5.
		_oritentationValue[0] = -(_oritentationValue[0]);
	}

	// Checks run in order: sensor switch, context, already started, permissions, params. The first
	// failing check answers the callback and returns; a device without an accelerometer gets code
	// 1 and state is left unchanged.
	public void startAccelerometer(String event, String paramsString, IApiCallback callback){
		if(!LetoCore.isEnableSensor()){
			JSONObject data = new JSONObject();
			try {
				data.put("errMsg", "sensor is disable");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			callback.onResult(AbsModule.packageResultData(event, 1, data));
			return;
		}
		if(IsNotValidateContext()) {
			JSONObject data = new JSONObject();
			try {
				data.put("errMsg", "context is null or destroy");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			callback.onResult(AbsModule.packageResultData(event, 1, data));
			return;
		}
		// A repeat start reports success without touching _listenerCount, so one stopAccelerometer
		// undoes any number of starts.
		if (_isAccelerometerListener){
			callback.onResult(AbsModule.packageResultData(event, 0, null));
			return ;
		}

		// Both coarse and fine location must be granted; otherwise the call is passed to the
		// container as a pending invocation below.
		if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			// The interval string maps game, ui and normal to the matching SensorManager delays,
			// ignoring case, and any other string keeps normal; {"interval":"Game"} gives
			// SENSOR_DELAY_GAME. paramsString that does not parse as a JSON object gets code 1.
			int interval = SensorManager.SENSOR_DELAY_NORMAL;
			try {
				JSONObject object = new JSONObject(paramsString);
				String intervalString = object.optString("interval", "normal");
				if (intervalString.equalsIgnoreCase("game")) {
					interval = SensorManager.SENSOR_DELAY_GAME;
				} else if (intervalString.equalsIgnoreCase("ui")) {
					interval = SensorManager.SENSOR_DELAY_UI;
				} else if (intervalString.equalsIgnoreCase("normal")) {
					interval = SensorManager.SENSOR_DELAY_NORMAL;
				}
			} catch (JSONException e) {
				callback.onResult(AbsModule.packageResultData(event, 1, null));
				return ;
			}			
			boolean registerSuccess = true;
			// The sensor is registered only when no other consumer holds it; with compass active,
			// _listenerCount is 1, nothing is registered, the compass rate is kept, this interval
			// is ignored, and the count becomes 2.
			if(_listenerCount <= 0) {
				Sensor sensor = null;
				if(_sensorManager != null) {
					sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				}
				if(sensor != null) {
					_sensorManager.registerListener(this, sensor, interval);
				} else {
					registerSuccess = false;
				}
			}
			if (registerSuccess) {
				_isAccelerometerListener = true;
				_listenerCount += 1;
                callback.onResult(AbsModule.packageResultData(event, 0, null));
			} else {
                callback.onResult(AbsModule.packageResultData(event, 1, null));
			}
		} else {
			// Event, params and callback are handed to the container with the two permissions it
			// should request; this method does not answer the callback in this branch.
			PendingApiInvocation pa = new PendingApiInvocation();
			pa.event = event;
			pa.params = paramsString;
			pa.callback = callback;
			if(getLetoContainer() != null) {
				getLetoContainer().onPermissionRequested(
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
						pa);
			}
		}
	}
	
	
	// The compass needs both sensors; it shares the accelerometer with the other consumers and the
	// magnetic sensor with device motion.
	public void startCompass(String event, String paramsString, IApiCallback callback){
		if(!LetoCore.isEnableSensor()){
			JSONObject data = new JSONObject();
			try {
				data.put("errMsg", "sensor is disable");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			callback.onResult(AbsModule.packageResultData(event, 1, data));
			return;
		}
		if(IsNotValidateContext()) {
			JSONObject data = new JSONObject();
			try {
				data.put("errMsg", "context is null or destroy");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			callback.onResult(AbsModule.packageResultData(event, 1, data));
			return;
		}
		if (_isCompassListener){
			callback.onResult(AbsModule.packageResultData(event, 0, null));
			return ;
		}

		if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			// paramsString is not read here; both sensors are registered at the normal delay.
			int intervalA = SensorManager.SENSOR_DELAY_NORMAL;
			int intervalM = SensorManager.SENSOR_DELAY_NORMAL;

			boolean bhasAccelerometerSensor = true;
			boolean bhasMagneticSensor = true;
			// only sensors registered here are released again on failure
			boolean registeredAccelerometer = false;
			boolean registeredMagnetic = false;
			if(_listenerCount > 0) {
				// accelerometer is already registered
			} else {
				Sensor sensorAccelerometer = null;
				if(_sensorManager != null) {
					sensorAccelerometer = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				}
				if(sensorAccelerometer != null) {
					_sensorManager.registerListener(this, sensorAccelerometer, intervalA);
					registeredAccelerometer = true;
				} else {
					bhasAccelerometerSensor = false;
				}
			}//end if

			// The magnetic sensor follows the same rule through _geomagneticCount.
			if(_geomagneticCount > 0) {
				// magnetic field sensor is already registered
			} else {
				Sensor sensorMagnetic = null;
				if(_sensorManager != null) {
					sensorMagnetic = _sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
				}
				if(sensorMagnetic != null) {
					_sensorManager.registerListener(this, sensorMagnetic, intervalM);
					registeredMagnetic = true;
				} else {
					bhasMagneticSensor = false;
				}
			}
			// Counts and the flag change only on success; with the accelerometer already active
			// (1, 0), only the magnetic sensor is registered and the counts become 2 and 1.
			if (bhasAccelerometerSensor && bhasMagneticSensor) {
				_isCompassListener = true;
				_geomagneticCount += 1;
				_listenerCount += 1;
                callback.onResult(AbsModule.packageResultData(event, 0, null));
			} else {
				// Rollback unregisters only the types registered in this call, leaving
				// registrations held by active consumers in place; the counters were never
				// incremented, so they stay as they were.
				if(registeredAccelerometer && _sensorManager != null) {
					Sensor sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
					_sensorManager.unregisterListener(this, sensor);
				}
				if(registeredMagnetic && _sensorManager != null) {
					Sensor sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
					_sensorManager.unregisterListener(this, sensor);
				}
                callback.onResult(AbsModule.packageResultData(event, 1, null));
			}
		} else {
			PendingApiInvocation pa = new PendingApiInvocation();
			pa.event = event;
			pa.params = paramsString;
			pa.callback = callback;
			if(getLetoContainer() != null) {
				getLetoContainer().onPermissionRequested(
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
						pa);
			}
		}
	}

    // Same flow as startCompass, except that the interval parameter applies to whichever sensors
    // this call registers itself.
    public void startDeviceMotionListening(String event, String paramsString, IApiCallback callback){
        if(!LetoCore.isEnableSensor()){
            JSONObject data = new JSONObject();
            try {
                data.put("errMsg", "sensor is disable");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            callback.onResult(AbsModule.packageResultData(event, 1, data));
            return;
        }
        if(IsNotValidateContext()) {
            JSONObject data = new JSONObject();
            try {
                data.put("errMsg", "context is null or destroy");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            callback.onResult(AbsModule.packageResultData(event, 1, data));
            return;
        }
        if(_isDeviceMotionListening){
            callback.onResult(AbsModule.packageResultData(event, 0, null));
            return ;
        }

        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Same interval mapping as startAccelerometer; a parse failure reports code 1 before
            // any sensor is touched.
            int interval = SensorManager.SENSOR_DELAY_NORMAL;
            try {
                JSONObject object = new JSONObject(paramsString);
                String intervalString = object.optString("interval", "normal");
                if (intervalString.equalsIgnoreCase("game")) {
                    interval = SensorManager.SENSOR_DELAY_GAME;
                } else if (intervalString.equalsIgnoreCase("ui")) {
                    interval = SensorManager.SENSOR_DELAY_UI;
                } else if (intervalString.equalsIgnoreCase("normal")) {
                    interval = SensorManager.SENSOR_DELAY_NORMAL;
                }
            } catch (JSONException e) {
                callback.onResult(AbsModule.packageResultData(event, 1, null));
                return ;
            }
            boolean bhasAccelerometerSensor = true;
            boolean bhasMagneticSensor = true;
            // only sensors registered here are released again on failure
            boolean registeredAccelerometer = false;
            boolean registeredMagnetic = false;
            // If another consumer already holds the accelerometer, its registration and rate are
            // reused.
            if(_listenerCount > 0) {
                // accelerometer is already registered
            } else {
                Sensor sensorAccelerometer = null;
                if(_sensorManager != null) {
                    sensorAccelerometer = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                }
                if(sensorAccelerometer != null) {
                    _sensorManager.registerListener(this, sensorAccelerometer, interval);
                    registeredAccelerometer = true;
                } else {
                    bhasAccelerometerSensor = false;
                }
            }//end if

            if(_geomagneticCount > 0) {
                // magnetic field sensor is already registered
            } else {
                Sensor sensorMagnetic = null;
                if(_sensorManager != null) {
                    sensorMagnetic = _sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                }
                if(sensorMagnetic != null) {
                    _sensorManager.registerListener(this, sensorMagnetic, interval);
                    registeredMagnetic = true;
                } else {
                    bhasMagneticSensor = false;
                }
            }
            // On success this consumer takes one count in each counter; with only the compass
            // active (1, 1), nothing new is registered and the counts become 2 and 2.
            if (bhasAccelerometerSensor && bhasMagneticSensor) {
                _isDeviceMotionListening = true;
                _geomagneticCount += 1;
                _listenerCount += 1;
                callback.onResult(AbsModule.packageResultData(event, 0, null));
            } else {
                if(registeredAccelerometer && _sensorManager != null) {
                    Sensor sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    _sensorManager.unregisterListener(this, sensor);
                }
                if(registeredMagnetic && _sensorManager != null) {
                    Sensor sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    _sensorManager.unregisterListener(this, sensor);
                }
                callback.onResult(AbsModule.packageResultData(event, 1, null));
            }
        } else {
            PendingApiInvocation pa = new PendingApiInvocation();
            pa.event = event;
            pa.params = paramsString;
            pa.callback = callback;
            if(getLetoContainer() != null) {
                getLetoContainer().onPermissionRequested(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        pa);
            }
        }
    }

	// The gyroscope has no flag or counter and its start has no context check; each call made with
	// permissions registers it again and answers 0, or answers 1 if there is no gyroscope or no
	// sensor manager.
	public void startGyroscope(String event, String paramsString, IApiCallback callback) {
		if (!LetoCore.isEnableSensor()) {
			JSONObject data = new JSONObject();
			try {
				data.put("errMsg", "sensor is disable");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			callback.onResult(AbsModule.packageResultData(event, 1, data));
			return;
		}

		// A params string that fails to parse jumps to the catch below, which answers code 1
		// before permissions are checked.
		try {
			JSONObject object = new JSONObject(paramsString);
			String intervalString = object.optString("interval", "normal");
			int interval = SensorManager.SENSOR_DELAY_NORMAL;

			if (intervalString.equalsIgnoreCase("game")){
				interval = SensorManager.SENSOR_DELAY_GAME;
			} else if (intervalString.equalsIgnoreCase("ui")) {
				interval = SensorManager.SENSOR_DELAY_UI;
			} else if (intervalString.equalsIgnoreCase("normal")){
				interval = SensorManager.SENSOR_DELAY_NORMAL;
			}

			// Here permissions are checked after the params are parsed, the reverse of the other
			// start methods.
			if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				if (_sensorManager != null) {
					Sensor sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
					if (sensor != null) {
						_sensorManager.registerListener(this, sensor, interval);
						callback.onResult(AbsModule.packageResultData(event, 0, null));
					} else {
                        callback.onResult(AbsModule.packageResultData(event, 1, null));
					}
				} else {
                    callback.onResult(AbsModule.packageResultData(event, 1, null));
				}
			} else {
				// As in the other start methods, the call goes to the container for the permission
				// request, and the callback is not answered here.
				PendingApiInvocation pa = new PendingApiInvocation();
				pa.event = event;
				pa.params = paramsString;
				pa.callback = callback;
				if (getLetoContainer() != null) {
					getLetoContainer().onPermissionRequested(
							new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
							pa);
				}
			}
		} catch(JSONException e) {
            callback.onResult(AbsModule.packageResultData(event, 1, null));
		}
	}

	// No context check runs here; with the flag clear, success is reported without a decrement,
	// which keeps _listenerCount equal to the number of active consumers.
	public void stopAccelerometer(String event, String paramsString, IApiCallback callback) {
		if (!LetoCore.isEnableSensor()) {
			JSONObject data = new JSONObject();
			try {
				data.put("errMsg", "sensor is disable");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			callback.onResult(AbsModule.packageResultData(event, 1, data));
			return;
		}
		if (!_isAccelerometerListener){
			callback.onResult(AbsModule.packageResultData(event, 0, null));
			return ;
		}
		// Only the last consumer unregisters; with the compass also active, _listenerCount is 2,
		// so the sensor stays registered and the count drops to 1.
		if (_listenerCount == 1 && _sensorManager != null) {
			Sensor sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			_sensorManager.unregisterListener(this, sensor);
		}
		_listenerCount -= 1;
		_isAccelerometerListener = false;
		callback.onResult(AbsModule.packageResultData(event, 0, null));
	}
	
	// Releases one count from each shared counter, unregistering each sensor only if this consumer
	// was its last user.
	public void stopCompass(String event, String paramsString, IApiCallback callback) {
		if (!LetoCore.isEnableSensor()) {
			JSONObject data = new JSONObject();
			try {
				data.put("errMsg", "sensor is disable");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			callback.onResult(AbsModule.packageResultData(event, 1, data));
			return;
		}
		if(IsNotValidateContext()) {
			JSONObject data = new JSONObject();
			try {
				data.put("errMsg", "context is null or destroy");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			callback.onResult(AbsModule.packageResultData(event, 1, data));
			return;
		}
		if (!_isCompassListener){
			callback.onResult(AbsModule.packageResultData(event, 0, null));
			return ;
		}
		// With the accelerometer consumer and the compass active (2, 1), the accelerometer stays
		// registered with count 1, while the magnetic count is 1, so that sensor is unregistered
		// and the count drops to 0.
		if (_listenerCount == 1 && _sensorManager != null) {
			Sensor sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			_sensorManager.unregisterListener(this, sensor);
		}
		_listenerCount -= 1;
		if (_geomagneticCount == 1 && _sensorManager != null) {
			Sensor sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			_sensorManager.unregisterListener(this, sensor);
		}
		_geomagneticCount -= 1;
		_isCompassListener = false;
		callback.onResult(AbsModule.packageResultData(event, 0, null));
	}

    public void stopDeviceMotionListening(String event, String paramsString, IApiCallback callback) {
        if (!LetoCore.isEnableSensor()) {
            JSONObject data = new JSONObject();
            try {
                data.put("errMsg", "sensor is disable");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            callback.onResult(AbsModule.packageResultData(event, 1, data));
            return;
        }

        // Unlike stopCompass, no context check runs before the flag test.
        if (!_isDeviceMotionListening){
            callback.onResult(AbsModule.packageResultData(event, 0, null));
            return ;
        }

        // With only device motion active (1, 1), both sensors are unregistered and both counts
        // return to 0.
        if (_listenerCount == 1 && _sensorManager != null) {
            Sensor sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            _sensorManager.unregisterListener(this, sensor);
        }
        _listenerCount -= 1;
        if (_geomagneticCount == 1 && _sensorManager != null) {
            Sensor sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            _sensorManager.unregisterListener(this, sensor);
        }
        _geomagneticCount -= 1;
        _isDeviceMotionListening = false;
        callback.onResult(AbsModule.packageResultData(event, 0, null));
    }

	// No gyroscope state is kept, so every stop unregisters it whether or not it was started,
	// answering 0 if the device has one and 1 otherwise.
	public void stopGyroscope(String event, String paramsString, IApiCallback callback) {
		if (!LetoCore.isEnableSensor()) {
			JSONObject data = new JSONObject();
			try {
				data.put("errMsg", "sensor is disable");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			callback.onResult(AbsModule.packageResultData(event, 1, data));
			return;
		}

		if (_sensorManager != null) {
			Sensor sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			if (sensor != null) {
				_sensorManager.unregisterListener(this, sensor);
				callback.onResult(AbsModule.packageResultData(event, 0, null));
			} else {
                callback.onResult(AbsModule.packageResultData(event, 1, null));
			}
		} else {
            callback.onResult(AbsModule.packageResultData(event, 1, null));
		}
	}

}
