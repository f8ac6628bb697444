// Puts every aar on the classpath (as its classes.jar) and makes R with Debian's aapt.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aars = new File(target, 'aars')
def jar = new DefaultArtifactHandler('jar')
jar.addedToClasspath = true
jar.language = 'java'
def resDirs = []
def packages = ['com.torsavio.module.basecommon'] as LinkedHashSet

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aars, "${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        def zip = new ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            out.bytes = zip.getInputStream(e).bytes
        }
        zip.close()
        // aapt v1 does not know <id name="x"/> in values files.
        def values = new File(dir, 'res')
        if (values.exists()) values.eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                f.text = f.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            }
        }
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = jar
    }
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) resDirs << res
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.exists() && rTxt.length() > 0) {
        def m = new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}

new File(target, 'tmp').mkdirs()
def out = new File(project.properties['aapt.out'])
out.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
cmd += ['-J', out.path, '--extra-packages', packages.join(':'), '-F', new File(target, 'resources.ap_').path]
def p = cmd.execute()
def err = new StringBuffer()
p.consumeProcessOutput(System.out, err)
if (p.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + err)
