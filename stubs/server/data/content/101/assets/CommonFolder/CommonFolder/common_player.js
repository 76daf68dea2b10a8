/* Shared script of the topic player pages (stand-in content). */
function playerReady() { return true; }
