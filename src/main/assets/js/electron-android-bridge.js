// Gives the bundled pages the window.electron.ipcRenderer API over window.AndroidBridge, and
// window.__xdevNativeEmit, through which the app hands each native event to the page's listeners.
// A page may load this with a script tag and the app injects it again: it installs itself once.
(function () {
  if (window.__xdevBridgeInstalled) return;
  window.__xdevBridgeInstalled = true;
  var listeners = {};
  function encode(data) { return data === undefined ? '{}' : JSON.stringify(data); }

  window.__xdevNativeEmit = function (channel, payload) {
    (listeners[channel] || []).slice().forEach(function (listener) {
      try { listener({}, payload); } catch (e) { console.error(e); }
    });
  };

  window.electron = window.electron || {};
  window.electron.ipcRenderer = {
    send: function (channel, data) { window.AndroidBridge.send(channel, encode(data)); },
    invoke: function (channel, data) {
      return new Promise(function (resolve) {
        var text = window.AndroidBridge.invoke(channel, encode(data));
        try { resolve(JSON.parse(text)); } catch (e) { resolve(text); }
      });
    },
    on: function (channel, listener) {
      (listeners[channel] = listeners[channel] || []).push(listener);
      return function () {
        listeners[channel] = listeners[channel].filter(function (l) { return l !== listener; });
      };
    }
  };
})();
